package unnamed;

import android.util.Log;

/** Debug log of the image compression. */
public final class Logger3 {
    private Logger3() {
    }

    public static void debug(Object message) {
        Log.d("ImageCompress", String.valueOf(message));
    }
}
