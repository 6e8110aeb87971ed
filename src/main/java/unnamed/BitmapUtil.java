package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/** Scales, rotates and encodes bitmaps for image compression. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Scales the bitmap down to at least minWidth x minHeight, rotates it, and encodes it (type 1 PNG, 3 WEBP, else JPEG). */
    public static byte[] encodeBitmap(Bitmap bitmap, int minWidth, int minHeight, int quality, int rotation, int type) {
        float scale = calculateScale(bitmap, minWidth, minHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
        Bitmap.CompressFormat format = type == 1 ? Bitmap.CompressFormat.PNG : type == 3 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        applyOrientation(scaled, rotation).compress(format, quality, out);
        return out.toByteArray();
    }

    /** The divisor that brings the bitmap down to the minimum size without going under it; at least 1. */
    public static float calculateScale(Bitmap bitmap, int minWidth, int minHeight) {
        float widthScale = minWidth > 0 ? bitmap.getWidth() / (float) minWidth : 1;
        float heightScale = minHeight > 0 ? bitmap.getHeight() / (float) minHeight : 1;
        return Math.max(1, Math.min(widthScale, heightScale));
    }

    public static Bitmap applyOrientation(Bitmap bitmap, int rotation) {
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
