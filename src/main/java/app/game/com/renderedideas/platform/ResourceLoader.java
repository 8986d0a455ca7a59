package app.game.com.renderedideas.platform;

import media.com.renderedideas.platform.Resources;

/** Text and binary resources. A .dat file is raw big-endian values with no header. */
public class ResourceLoader extends Resources {
	public static String readString(String fileName) {
		return readText(fileName);
	}

	/** Signed 16-bit values, length / 2 of them. */
	public static short[] readShorts(String fileName) {
		byte[] bytes = readBytes(fileName);
		// A trailing odd byte is dropped: 5 bytes give 2 values.
		short[] values = new short[bytes.length / 2];
		// The high byte keeps its sign and the low byte is masked to 0..255, so FF 80 gives -128.
		for (int i = 0; i < values.length; i++)
			values[i] = (short) (bytes[2 * i] << 8 | bytes[2 * i + 1] & 0xFF);
		return values;
	}

	/** 32-bit values, length / 4 of them. */
	public static int[] readInts(String fileName) {
		byte[] bytes = readBytes(fileName);
		// Up to three trailing bytes are dropped: 10 bytes give 2 values.
		int[] values = new int[bytes.length / 4];
		for (int i = 0; i < values.length; i++)
			values[i] = bytes[4 * i] << 24 | (bytes[4 * i + 1] & 0xFF) << 16 | (bytes[4 * i + 2] & 0xFF) << 8 | bytes[4 * i + 3] & 0xFF;
		return values;
	}
}
