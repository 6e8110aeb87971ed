package unnamed;

import android.view.Surface;

/** A camera output configuration, around the platform object it wraps. */
public abstract class OutputConfigBase {
    public final Object impl;

    public OutputConfigBase(Object impl) {
        this.impl = impl;
    }

    public abstract String getPhysicalCameraId();

    public abstract Object getOutputConfiguration();

    public abstract Surface getSurface();
}
