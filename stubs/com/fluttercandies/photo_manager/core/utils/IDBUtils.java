// Stand-in for photo_manager's IDBUtils (an AAR, not on Maven Central): only its companion's Android Q check.
package com.fluttercandies.photo_manager.core.utils;

import android.os.Build;

public interface IDBUtils {
    Companion Companion = new Companion();

    final class Companion {
        /** Whether this is Android 10 (Q) or newer, where media has relative paths. */
        public boolean isAndroidQ() {
            return Build.VERSION.SDK_INT >= 29;
        }
    }
}
