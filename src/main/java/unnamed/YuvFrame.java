package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import apkmanager.stringen.v1.StringDecoder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

import java.io.ByteArrayOutputStream;

public class YuvFrame {
    public int format;
    public RawImageData source;
    public Rect cropRect;
    public int sampleScale = 1;
    public int rotation;
    public boolean mirrored;

    public YuvFrame(byte[] yuvData, int width, int height, int format, int rotation) {
        this.source = new RawImageData(yuvData, width, height);
        this.rotation = rotation;
        this.format = format;

        // Validate image pixel data buffer size
        long bufferSize = width * height;
        if (bufferSize > yuvData.length) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + width
                    + StringDecoder._se_v1("").intern() + height
                    + StringDecoder._se_v1("").intern() + yuvData.length);
        }
    }

    /**
     * Rotates and crops the frame and wraps it as a luminance source.
     * @return luminance source
     */
    public PlanarYUVLuminanceSource buildLuminanceSource() {
        RawImageData frame = source.rotate(rotation).crop(cropRect, sampleScale);
        return new PlanarYUVLuminanceSource(
                frame.getData(), frame.getWidth(), frame.getHeight(),
                0, 0, frame.getWidth(), frame.getHeight(), false
        );
    }

    public Bitmap decodeBitmap(Rect rect, int scale) {
        if (rect == null) {
            rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        } else if (isDimensionSwapped()) {
            rect = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }

        // Decode input byte array into Android Bitmap object

        YuvImage yuvImage = new YuvImage(source.getData(), format, source.getWidth(), source.getHeight(), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(rect, 90, baos);
        byte[] jdata = baos.toByteArray();
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length, bitmapFactoryOptions);

        // Optionally rotate bitmap to match source image matrix

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    public boolean isDimensionSwapped() {
        return rotation % 180 != 0;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Maps a point from the cropped, scaled buffer back to full-frame coordinates, mirroring the
     * x-axis when the frame is mirrored.
     *
     * @param point point
     * @return transformed point.
     */
    public ResultPoint transformPoint(ResultPoint point) {
        // Extract the pixel point
        float x = (point.getX() * sampleScale) + cropRect.left;
        float y = (point.getY() * sampleScale) + cropRect.top;
        if (mirrored) {
            // Camera with mirroring display
            x = source.getWidth() - x;
        }
        return new ResultPoint(x, y);
    }
}
