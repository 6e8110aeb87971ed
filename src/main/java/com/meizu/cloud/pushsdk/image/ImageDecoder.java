/*
 * Turns an HTTP response body into a Bitmap sized to requested bounds, and offers helpers that
 * fill NetworkException fields, guess a content type from a path and stream a response body to a
 * file. decodeBitmap reads all bytes and then either decodes them at full size or runs a
 * bounds-only pass. It then picks a target size per axis with calculateTargetSize and a
 * power-of-two sample factor with calculateInSampleSize, decodes, and scales down if the result is
 * still larger than the target. A null bitmap becomes a failed ApiResult; otherwise a successful
 * one carries the bitmap.
 */
package com.meizu.cloud.pushsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.networking.common.RequestHandler;
import com.meizu.cloud.pushsdk.networking.error.NetworkException;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.io.BodyReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class ImageDecoder {

    // Largest power of two (at least 1) that does not exceed the smaller scale ratio.
    public static int calculateInSampleSize(int outWidth, int outHeight, int width, int height) {
        // Example: a 1000x800 image for a 300x300 target gives ratios 3.33 and 2.67, so the
        // minimum is 2.67; the loop accepts 2 and stops before 4, so the result is 2. A target
        // larger than the image gives a ratio below 1, so the result stays 1.
        double sampleSize = Math.min((double) outWidth / (double) width, (double) outHeight / (double) height);
        float inSampleSize = 1;
        while (inSampleSize * 2.0f <= sampleSize) {
            inSampleSize *= 2.0f;
        }
        return (int) inSampleSize;
    }

    /**
     * Returns the target length for the first axis only; decodeBitmap gets the height by calling
     * again with both axis pairs swapped. Example: for CENTER_CROP with 300x300 requested and a
     * 1000x800 image, the width call gives 375 and the height call gives 300, so the result covers
     * the box. Other non-FIT_XY types give 300x240, which fits inside it.
     */
    private static int calculateTargetSize(int requestedWidth, int requestedHeight, int intrinsicWidth,
                                           int intrinsicHeight, ImageView.ScaleType scaleType) {
        // With no bound on either axis, the image keeps its own length on this axis.
        if (requestedWidth == 0 && requestedHeight == 0) {
            return intrinsicWidth;
        }
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            // Only the other axis is bounded, so this length scales by that axis's ratio to keep
            // the aspect ratio.
            if (requestedWidth == 0) {
                return (int) ((double) intrinsicWidth * ((double) requestedHeight / (double) intrinsicHeight));
            }
            // When the other axis is unbounded, the requested length is used unchanged.
            if (requestedHeight == 0) {
                return requestedWidth;
            }
            double ratio = (double) intrinsicHeight / (double) intrinsicWidth;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if ((double) requestedWidth * ratio < requestedHeight) {
                    return (int) ((double) requestedHeight / ratio);
                }
                return requestedWidth;
            } else {
                if ((double) requestedWidth * ratio > requestedHeight) {
                    return (int) ((double) requestedHeight / ratio);
                }
                return requestedWidth;
            }
        } else if (requestedWidth == 0) {
            return intrinsicWidth;
        } else {
            return requestedWidth;
        }
    }

    public static ApiResult<Bitmap> decodeBitmap(Response response,
                                                 int maxWidth,
                                                 int maxHeight,
                                                 Bitmap.Config decodeConfig,
                                                 ImageView.ScaleType scaleType) {
        // Starts as an empty array so that, if reading fails, the decode calls below still get a
        // valid array.
        byte[] imageData = new byte[0];
        try {
            imageData = BodyReader.of(response.body().source()).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // With no bounds, the image is decoded once at full size in the requested config.
        if (maxWidth == 0 && maxHeight == 0) {
            options.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        } else {
            // This pass only fills outWidth and outHeight without allocating pixels, so the sizes
            // are known before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            int desiredWidth = calculateTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            // The arguments are swapped so that calculateTargetSize treats height as its first
            // axis.
            int desiredHeight = calculateTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            options.inJustDecodeBounds = false;
            // Sampling decodes at reduced resolution to save memory. Since the factor is a power
            // of two that never overshoots the ratio, the result may still exceed the target,
            // which is why the check below follows.
            options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            // isLargerThan is false for a null tempBitmap, so a failed decode passes through as
            // null and ends in the failure result.
            if (isLargerThan(tempBitmap, desiredWidth, desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // The sampled bitmap is recycled once the scaled copy has been made from it.
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }
        if (bitmap == null) {
            return ApiResult.failure(
                    prepareFailure(new NetworkException(response)));
        }
        return ApiResult.success(bitmap);
    }

   
    private static boolean isLargerThan(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        return bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight);
    }

  
    /**
     * Sets code 0 and a fixed detail, and copies the exception's own message into the error
     * message.
     */
    public static NetworkException prepareFailure(NetworkException error) {
        error.setErrorCode(0);
        error.setErrorDetail(StringDecoder._se_v1("").intern());
        error.setErrorMessage(error.getMessage());
        return error;
    }

   
    public static NetworkException prepareError(NetworkException error) {
        error.setErrorDetail(StringDecoder._se_v1("").intern());
        error.setErrorCode(0);
        error.setErrorMessage(error.getMessage());
        return error;
    }

   
    /**
     * parseError may return a different object, and the code and detail are set on whichever
     * object it returns.
     */
    public static NetworkException failWithCode(NetworkException error, RequestHandler handler, int code) {
        error = handler.parseError(error);
        error.setErrorCode(code);
        error.setErrorDetail(StringDecoder._se_v1("").intern());
        return error;
    }

    
    public static NetworkException fromException(Exception e) {
        NetworkException error = new NetworkException(e);
        // The detail text depends on whether the cause is a NetworkOnMainThreadException.
        error.setErrorDetail(e instanceof NetworkOnMainThreadException ? StringDecoder._se_v1("").intern() : StringDecoder
                ._se_v1("").intern());
        error.setErrorCode(0);
        return error;
    }

    public static String guessContentType(String path) {
        // The lookup uses the JDK file-name map, which matches on the file name's extension; an
        // unknown type falls back to a fixed default string.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (contentType == null) {
            return StringDecoder._se_v1("").intern();
        }
        return contentType;
    }

    /**
     * Creates the directory if it is missing and copies the body in 2048-byte chunks into the
     * named file, replacing any existing content. Read and write errors propagate as IOException,
     * while errors when closing are only printed.
     */
    public static void downloadToFile(Response response, String savedDir,String fileName) throws IOException {
        FileOutputStream fos = null;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        try {
            is = response.body().byteStream();
            File dir = new File(savedDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
