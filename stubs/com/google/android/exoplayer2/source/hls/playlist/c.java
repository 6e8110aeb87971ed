// Stand-in for ExoPlayer's HLS multivariant playlist type under its shrunk AAR name (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.source.hls.playlist;

public class c {
}
