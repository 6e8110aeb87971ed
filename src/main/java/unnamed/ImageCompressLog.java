package unnamed;

import android.util.Log;

/** Debug log of the image compression. */
public final class ImageCompressLog {
    private ImageCompressLog() {
    }

    public static void debug(Object message) {
        Log.d("ImageCompress", String.valueOf(message));
    }
}
