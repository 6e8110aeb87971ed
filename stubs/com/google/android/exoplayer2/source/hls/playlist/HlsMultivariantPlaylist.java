// Stand-in for ExoPlayer's HLS multivariant playlist (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.source.hls.playlist;

public class HlsMultivariantPlaylist {
}
