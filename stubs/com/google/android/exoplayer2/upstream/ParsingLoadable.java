// Stand-in for ExoPlayer's ParsingLoadable (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.upstream;

public final class ParsingLoadable {
    /** Parses a loaded stream into a T. */
    public interface Parser<T> {
    }
}
