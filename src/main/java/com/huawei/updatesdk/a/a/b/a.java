package com.huawei.updatesdk.a.a.b;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;

// Pool of reusable 64 KiB read buffers, holding at most 32 of them.
public final class a {
    private static final a b = new a();
    private final Queue<byte[]> a_4 = new ArrayDeque(0);

    private a() {
    }

    public static a b() {
        return b;
    }

    public void a(byte[] recycled) {
        if (recycled.length == 65536) {
            synchronized (this.a_4) {
                if (this.a_4.size() < 32 && !this.a_4.offer(recycled)) {
                    com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                }
            }
        }
    }

    public byte[] a() {
        byte[] result;
        synchronized (this.a_4) {
            result = this.a_4.poll();
        }
        return result == null ? new byte[65536] : result;
    }
}
