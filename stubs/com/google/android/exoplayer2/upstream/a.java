// Stand-in for ExoPlayer's DataSpec under its shrunk AAR name (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class a extends DataSpec {
    public final Uri a;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    a(b builder) {
        a = builder.uri;
        position = builder.position;
        length = builder.length;
        key = builder.key;
        flags = builder.flags;
    }

    /** The DataSpec builder: uri, position, length, cache key, flags. */
    public static final class b {
        Uri uri;
        long position;
        long length = -1;
        String key;
        int flags;

        public b i(Uri uri) {
            this.uri = uri;
            return this;
        }

        public b h(long position) {
            this.position = position;
            return this;
        }

        public b g(long length) {
            this.length = length;
            return this;
        }

        public b f(String key) {
            this.key = key;
            return this;
        }

        public b b(int flags) {
            this.flags = flags;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
