// Stand-in for ExoPlayer's DataSpec (ExoPlayer ships only as an AAR); upstream.a is the same class under its shrunk name.
package com.google.android.exoplayer2.upstream;

public class DataSpec {
}
