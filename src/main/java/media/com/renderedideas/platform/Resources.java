/*
 * Reads jar resources as bytes or UTF-8 text; open adds a missing leading slash, since
 * Class.getResourceAsStream would otherwise look inside this class's package.
 */
package media.com.renderedideas.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads resources from the jar; paths come with or without the leading "/". */
public class Resources {
	static InputStream open(String fileName) {
		return Resources.class.getResourceAsStream(fileName.startsWith("/") ? fileName : "/" + fileName);
	}

	public static byte[] readBytes(String fileName) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream stream = open(fileName);
			byte[] buffer = new byte[1024];
			// Copies 1024-byte chunks until end of stream; a missing resource or read error is
			// printed, and the bytes read so far, possibly none, are returned.
			for (int count; (count = stream.read(buffer)) != -1; )
				bytes.write(buffer, 0, count);
			stream.close();
		} catch (Exception e) {
			System.out.println("errorResourceLoad->" + fileName + ":" + e);
		}
		return bytes.toByteArray();
	}

	public static String readText(String fileName) {
		try {
			// Only an unsupported encoding gives null; a missing file gives an empty string.
			return new String(readBytes(fileName), "UTF-8");
		} catch (IOException e) {
			System.out.println("errorResourceLoad->" + fileName + ":" + e);
			return null;
		}
	}
}
