// Stand-in for ExoPlayer's DrmSession (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2.drm;

public interface DrmSession {
}
