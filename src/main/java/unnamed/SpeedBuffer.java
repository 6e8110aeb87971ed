/*
 * ByteBufferInput that also stores a position and a speed value, in addition to the buffer, offset
 * and callback it passes to its superclass.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ByteBuffer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedBuffer extends ByteBufferInput {
    public final long position;
    public final double speed;

    public SpeedBuffer(ByteBuffer byteBuffer, long position, long offset, double speed, UnaryFunction<? super Boolean, Unit> callback) {
        super(byteBuffer, offset, callback);
        // These null checks run only after the superclass constructor has already received both
        // arguments.
        Intrinsics.checkNotNull(byteBuffer, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNull(callback, StringDecoder._se_v1("").intern());
        this.position = position;
        this.speed = speed;
    }

    public final double getSpeed() {
        return this.speed;
    }
}
