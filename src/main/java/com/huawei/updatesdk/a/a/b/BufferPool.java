/*
 * A single process-wide pool that lends 65536-byte arrays and takes them back, so repeated stream
 * reads do not allocate a new array each time. Both operations lock the queue, which makes it
 * usable from several threads.
 */
package com.huawei.updatesdk.a.a.b;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;

// Pool of reusable 64 KiB read buffers, holding at most 32 of them.
public final class BufferPool {
    private static final BufferPool instance = new BufferPool();
    private final Queue<byte[]> buffers = new ArrayDeque(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return instance;
    }

    public void recycle(byte[] recycled) {
        // Arrays of any other length are silently dropped, so obtain never hands out an array of
        // the wrong size.
        if (recycled.length == 65536) {
            synchronized (this.buffers) {
                // When 32 arrays are already held, the returned one is not stored and is left to
                // garbage collection.
                if (this.buffers.size() < 32 && !this.buffers.offer(recycled)) {
                    com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                }
            }
        }
    }

    public byte[] obtain() {
        byte[] result;
        synchronized (this.buffers) {
            result = this.buffers.poll();
        }
        // An empty pool falls back to a fresh allocation, so obtain never returns null.
        return result == null ? new byte[65536] : result;
    }
}
