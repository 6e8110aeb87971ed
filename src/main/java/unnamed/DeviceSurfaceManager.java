package unnamed;

import android.content.Context;
import android.view.WindowManager;

/** Picks the surface sizes the cameras output, from the display's size. */
public final class DeviceSurfaceManager {
    public final WindowManager windowManager;

    public DeviceSurfaceManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
