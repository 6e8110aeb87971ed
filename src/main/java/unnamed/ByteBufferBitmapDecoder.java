/*
 * Adapts a Glide Downsampler to the ResourceDecoder interface for ByteBuffer sources, forwarding
 * decode and canDecode to it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options)
            throws IOException {
        // Width, height and options pass through unchanged; any sizing work is left to the
        // Downsampler.
        return decoder.decode(source, width, height, options);
    }

    @Override
    public boolean canDecode(ByteBuffer source, Options options) {
        return decoder.handles(source);
    }
}
