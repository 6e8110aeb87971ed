package unnamed;

import android.app.Activity;

/** Asks the user for runtime permissions; the answer comes to the Activity's onRequestPermissionsResult. */
public final class PermissionRequests {
    private PermissionRequests() {
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
