package unnamed;

import java.nio.ByteBuffer;

import kotlin.Unit;

/** Decoded bytes at a time, with the callback that hands the buffer back (true: render it). */
public class ByteBufferInput {
    public final ByteBuffer buffer;
    public final long timeUs;
    public final UnaryFunction<? super Boolean, Unit> release;

    public ByteBufferInput(ByteBuffer buffer, long timeUs, UnaryFunction<? super Boolean, Unit> release) {
        this.buffer = buffer;
        this.timeUs = timeUs;
        this.release = release;
    }
}
