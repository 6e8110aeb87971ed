// Stand-in for the Transcoder library's audio Chunk (an AAR-only library): a buffer of PCM samples
// at a time, with its time stretch and the callback that hands the buffer back.
package com.otaliastudios.transcoder.internal.audio;

import java.nio.ShortBuffer;

import unnamed.NullaryFunction;

public final class Chunk {
    /** The companion: its a() is the end-of-stream chunk. */
    public static final Companion e = new Companion();
    static final Chunk EOS = new Chunk(ShortBuffer.allocate(0), 0L, 0.0, () -> null);

    final ShortBuffer buffer;
    final long timeUs;
    final double timeStretch;
    final NullaryFunction<?> release;

    public Chunk(ShortBuffer buffer, long timeUs, double timeStretch, NullaryFunction<?> release) {
        this.buffer = buffer;
        this.timeUs = timeUs;
        this.timeStretch = timeStretch;
        this.release = release;
    }

    public ShortBuffer d() {
        return buffer;
    }

    public long g() {
        return timeUs;
    }

    public double f() {
        return timeStretch;
    }

    public NullaryFunction<?> e() {
        return release;
    }

    /** A copy of chunk; bits 0 to 3 of mask keep chunk's buffer, time, stretch and release instead of the given ones. */
    public static Chunk c(Chunk chunk, ShortBuffer buffer, long timeUs, double timeStretch, NullaryFunction<?> release, int mask, Object marker) {
        return new Chunk((mask & 1) != 0 ? chunk.buffer : buffer, (mask & 2) != 0 ? chunk.timeUs : timeUs,
                (mask & 4) != 0 ? chunk.timeStretch : timeStretch, (mask & 8) != 0 ? chunk.release : release);
    }

    public static final class Companion {
        public Chunk a() {
            return EOS;
        }
    }
}
