package game;

import game.com.renderedideas.platform.TrackData;

public class Track {

    private Track() {
    }

    /**
     * The first argument becomes the column count. Rows are always 3, whatever is passed.
     */
    public Track(int rows, int num, int combo, String b) {
        this.columns = rows;
        this.rows = 3;
        scale = 1;
        //Grid to flag cells
        filled = new boolean[this.rows][columns];
        
		// filled must be allocated before load clears it.
		load(b);
    }

    
    
    private void load(String b) {
        //Create level data
    	data = TrackData.parse(b,columns, rows);
        //Flag cells
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                //Mark as unfilled
                filled[x][y] = false;
            }
        }
        //Reset the move count
        position = 0;
        // scale is 1 here, so 40 columns gives a limit of 40 moves.
        limit = columns * scale;
    }

    //Update move count
    public void advance(int scale) {
    	
        // Adds exactly one move per call, whatever the argument.
        position++;
    }
    
    
    //Current number of moves
    public int position;
    public int limit;
    
    //Cells data
    public byte[][] data;
    //Filled or not
    public boolean[][] filled;
    //Rows and columns
    public int rows, columns;
    public int scale;

	
}
