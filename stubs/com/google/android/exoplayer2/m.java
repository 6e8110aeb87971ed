// Stand-in for ExoPlayer's media Format under its shrunk AAR name (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2;

import java.util.List;

public final class m {
    /** Id, sample MIME type, selection flags, language, accessibility channel, initialization data. */
    public final String a;
    public final String l;
    public final int d;
    public final String c;
    public final int D;
    public final List<byte[]> n;

    m(b builder) {
        a = builder.id;
        l = builder.mimeType;
        d = builder.selectionFlags;
        c = builder.language;
        D = builder.accessibilityChannel;
        n = builder.initializationData;
    }

    /** The Format builder. */
    public static final class b {
        String id;
        String mimeType;
        int selectionFlags;
        String language;
        int accessibilityChannel = -1;
        List<byte[]> initializationData;

        public b U(String id) {
            this.id = id;
            return this;
        }

        public b g0(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public b i0(int selectionFlags) {
            this.selectionFlags = selectionFlags;
            return this;
        }

        public b X(String language) {
            this.language = language;
            return this;
        }

        public b H(int accessibilityChannel) {
            this.accessibilityChannel = accessibilityChannel;
            return this;
        }

        public b V(List<byte[]> initializationData) {
            this.initializationData = initializationData;
            return this;
        }

        public m G() {
            return new m(this);
        }
    }
}
