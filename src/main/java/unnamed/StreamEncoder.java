/*
 * Encodes raw bytes or a string into an OutputStream, with type, size, quality, a flag and
 * rotation, plus a margin for strings; getType reports the encoder's type.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamEncoder {
    int getType();

    void encodeBytes(Context context, byte[] data, OutputStream out, int type, int width, int height, int quality, boolean enabled, int rotation)
            throws IOException;

    void encodeString(Context context, String text, OutputStream out, int type, int width, int height, int quality, boolean enabled, int rotation, int margin)
            throws IOException;
}
