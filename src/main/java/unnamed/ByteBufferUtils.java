package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferUtils {
    private ByteBufferUtils() {
    }

    /** Moves the buffer back to its start, so that the next reader sees all of it. */
    public static void rewind(ByteBuffer buffer) {
        buffer.position(0);
    }
}
