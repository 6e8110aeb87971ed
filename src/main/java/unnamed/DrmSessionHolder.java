package unnamed;

import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionHolder {
    public DrmSession drmSession;
    public com.google.android.exoplayer2.m format;

    public void clear() {
        drmSession = null;
        format = null;
    }
}
