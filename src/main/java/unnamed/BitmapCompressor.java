/*
 * Encodes an image into PNG, WebP or JPEG bytes, chosen by an integer type code fixed at
 * construction. encodeBytes decodes a byte array through compressBitmap, which subsamples, scales,
 * rotates and compresses it. encodeString decodes a file path and hands the bitmap and type to
 * BitmapUtil.encodeBitmap. In both paths, a JPEG result requested with keepExif goes through an
 * ExifOrienter built from the original source before being written. encodeString retries after an
 * OutOfMemoryError with a coarser sample size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCompressor implements StreamEncoder {
    public final String extension;
    public final Bitmap.CompressFormat format;
    public final int type;

    public BitmapCompressor(int type) {
        this.type = type;
        int type2 = getType();
        this.extension = type2 != 1 ? type2 != 3 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        int type3 = getType();
        // Type 1 gives PNG and 3 gives WEBP; every other value, such as 0 or 2, falls through to
        // JPEG, matching the extension branches above.
        this.format = type3 != 1 ? type3 != 3 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
    }

    @Override
    public void encodeBytes(Context context, byte[] bytes, OutputStream outputStream, int targetWidth, int targetHeight, int quality, int rotation, boolean keepExif, int inSampleSize) throws IOException {
        Intrinsics.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(bytes, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(outputStream, StringDecoder._se_v1("").intern());
        // The sample size is applied while decoding, before the target-size scaling in
        // compressBitmap.
        byte[] compressBitmap = compressBitmap(bytes, targetWidth, targetHeight, quality, rotation, inSampleSize);
        // Only JPEG output takes the EXIF step; PNG and WebP bytes are written exactly as
        // compressed, even when keepExif is true.
        if (keepExif && this.format == Bitmap.CompressFormat.JPEG) {
            // The bytes are copied into a buffer because orient works on a ByteArrayOutputStream,
            // and its result is what gets written.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(compressBitmap);
            outputStream.write(new ExifOrienter(bytes).orient(context, byteArrayOutputStream).toByteArray());
            return;
        }
        outputStream.write(compressBitmap);
    }

    @Override
    public void encodeString(Context context, String path, OutputStream outputStream, int targetWidth, int targetHeight, int quality, int rotation, boolean keepExif, int inSampleSize, int attemptsLeft) throws IOException {
        Intrinsics.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(path, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(outputStream, StringDecoder._se_v1("").intern());
        // The recursion stops here with nothing written: from attemptsLeft 3 and inSampleSize 1,
        // decoding is tried at 1, 2 and 4, then the call ends silently.
        if (attemptsLeft <= 0) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = inSampleSize;
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
            // An undecodable file yields null, and this check then throws NullPointerException,
            // which the OutOfMemoryError handler does not catch.
            Intrinsics.checkNotNull(decodeFile);
            byte[] encodeBitmap = BitmapUtil.encodeBitmap(decodeFile, targetWidth, targetHeight, quality, rotation, getType());
            if (!keepExif || this.format != Bitmap.CompressFormat.JPEG) {
                outputStream.write(encodeBitmap);
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(encodeBitmap);
            outputStream.write(new ExifOrienter(path).orient(context, byteArrayOutputStream).toByteArray());
        } catch (OutOfMemoryError e) {
            // Retry with a doubled sample size until the attempts run out
            System.gc();
            // System.gc only requests a collection; the retry writes into the same output stream.
            encodeString(context, path, outputStream, targetWidth, targetHeight, quality, rotation, keepExif, inSampleSize * 2, attemptsLeft - 1);
        }
    }

    /**
     * Divides both decoded dimensions by the factor from BitmapUtil.calculateScale, so a 4000 by
     * 3000 decode with factor 2.5 becomes 1600 by 1200.
     */
    public final byte[] compressBitmap(byte[] bytes, int targetWidth, int targetHeight, int quality, int rotation, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = inSampleSize;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        float width = (float) decodeByteArray.getWidth();
        float height = (float) decodeByteArray.getHeight();
        ImageCompressLog.debug(StringDecoder._se_v1("").intern() + width);
        ImageCompressLog.debug(StringDecoder._se_v1("").intern() + height);
        Intrinsics.checkNotNull(decodeByteArray);
        float calculateScale = BitmapUtil.calculateScale(decodeByteArray, targetWidth, targetHeight);
        ImageCompressLog.debug(StringDecoder._se_v1("").intern() + calculateScale);
        float f = width / calculateScale;
        float f2 = height / calculateScale;
        ImageCompressLog.debug(StringDecoder._se_v1("").intern() + f);
        ImageCompressLog.debug(StringDecoder._se_v1("").intern() + f2);
        // Casting truncates the float sizes, so 1001 divided by 2.0 gives a width of 500; the true
        // flag asks for filtered scaling.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeByteArray, (int) f, (int) f2, true);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, StringDecoder._se_v1("").intern());
        // Rotation runs on the already scaled bitmap; PNG ignores the quality value.
        BitmapUtil.applyOrientation(createScaledBitmap, rotation).compress(this.format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, StringDecoder._se_v1("").intern());
        return byteArray;
    }

    @Override
    public int getType() {
        return this.type;
    }
}
