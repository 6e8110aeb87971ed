/*
 * Mutable pair of a DRM session and its format; clear sets both back to null.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionHolder {
    public DrmSession drmSession;
    public Format format;

    public void clear() {
        drmSession = null;
        format = null;
    }
}
