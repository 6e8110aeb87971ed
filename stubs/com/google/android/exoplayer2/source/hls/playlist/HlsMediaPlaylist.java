// Stand-in for ExoPlayer's HLS media playlist (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.source.hls.playlist;

public class HlsMediaPlaylist {
}
