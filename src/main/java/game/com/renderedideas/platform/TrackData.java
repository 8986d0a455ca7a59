package game.com.renderedideas.platform;

/** The map reader under the name Track uses. */
public class TrackData extends MapReader {
	public static byte[][] parse(String fileName, int cols, int rows) {
		// Same as readMap.
		return readMap(fileName, cols, rows);
	}
}
