// Stand-in for Glide (an AAR): a buffered, markable stream whose buffer release() gives back.
package com.bumptech.glide.load.resource.bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

import unnamed.ArrayPool;

public class RecyclableBufferedInputStream extends BufferedInputStream {
    public RecyclableBufferedInputStream(InputStream in, ArrayPool byteArrayPool) {
        super(in, 65536);
    }

    /** Releases the buffer; the stream is not read after this. */
    public synchronized void release() {
        buf = new byte[0];
    }
}
