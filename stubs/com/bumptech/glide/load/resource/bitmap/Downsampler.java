// Stand-in for Glide's Downsampler (Glide ships only as an AAR):
// decodes an image, sampled down by a power of two to about the requested size.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

import unnamed.DirectResource;
import unnamed.Options;
import unnamed.Resource;

public final class Downsampler {

    public Resource<Bitmap> decode(ByteBuffer buffer, int width, int height, Options options) {
        byte[] bytes = bytesOf(buffer);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= width && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
        return bitmap == null ? null : new DirectResource<>(bitmap);
    }

    /** Whether the bytes start an image the platform decodes. */
    public boolean handles(ByteBuffer buffer) {
        byte[] bytes = bytesOf(buffer);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        return bounds.outWidth > 0 && bounds.outHeight > 0;
    }

    static byte[] bytesOf(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
