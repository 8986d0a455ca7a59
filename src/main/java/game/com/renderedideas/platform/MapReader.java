package game.com.renderedideas.platform;

/** Track maps: the file is rows * cols bytes, one row (layer) after another. */
public class MapReader {
	public static byte[][] readMap(String fileName, int cols, int rows) {
		byte[] bytes = ResourceLoader.readBytes(fileName);
		byte[][] map = new byte[rows][cols];
		// Row r starts at byte r*cols; for example, with cols 5, row 2 starts at byte 10. A short
		// file makes arraycopy throw.
		for (int row = 0; row < rows; row++)
			System.arraycopy(bytes, row * cols, map[row], 0, cols);
		return map;
	}
}
