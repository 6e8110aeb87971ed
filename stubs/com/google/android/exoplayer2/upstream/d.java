// Stand-in for ExoPlayer's ParsingLoadable under its shrunk AAR name (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.upstream;

public final class d {
    /** Parses a loaded stream into a T. */
    public interface a<T> {
    }
}
