// Stand-in for ExoPlayer's DataSpec (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    DataSpec(Builder builder) {
        uri = builder.uri;
        position = builder.position;
        length = builder.length;
        key = builder.key;
        flags = builder.flags;
    }

    /** The DataSpec builder: uri, position, length, cache key, flags. */
    public static final class Builder {
        Uri uri;
        long position;
        long length = -1;
        String key;
        int flags;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setLength(long length) {
            this.length = length;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public DataSpec build() {
            return new DataSpec(this);
        }
    }
}
