/*
 * Declares one read of up to len bytes into data at offset off, which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ByteStreamReader {
	public int read(byte[] data, int off, int len) throws IOException;
}
