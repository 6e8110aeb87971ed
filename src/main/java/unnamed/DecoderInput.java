package unnamed;

import java.nio.ByteBuffer;

/** A buffer of metadata to decode; a decode-only buffer is skipped. */
public class DecoderInput {
    public ByteBuffer data;
    public boolean decodeOnly;

    public boolean isDecodeOnly() {
        return decodeOnly;
    }
}
