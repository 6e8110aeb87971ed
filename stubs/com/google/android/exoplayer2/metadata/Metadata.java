// Stand-in for ExoPlayer's Metadata (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
