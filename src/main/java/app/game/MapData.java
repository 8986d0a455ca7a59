/*
 * Loads a byte grid of cols by rows from a file, with a matching visited grid cleared to false and
 * a counter for ticks. total is cols times step, and since step is always 1 here it equals cols.
 */
package app.game;

import game.com.renderedideas.platform.MapReader;

public class MapData {

    public int total;
    public int count;
    public int cols;
    public int rows;
    public int step;
    public byte[][] map;
    public boolean[][] visited;

    private MapData() {
    }

    public MapData(int col, int numRows, int r, String filePath) {
        cols = col;
        rows = numRows;
        step = 1;
        visited = new boolean[rows][cols];
        loadMap(filePath);
    }

    private void loadMap(String filePath) {
        map = MapReader.readMap(filePath, cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                visited[i][j] = false;
            }
        }
        count = 0;
        total = cols * step;
    }

    /**
     * dt is ignored; each call adds exactly one to count.
     */
    public void tick(int dt) {
        count++;
    }
}
