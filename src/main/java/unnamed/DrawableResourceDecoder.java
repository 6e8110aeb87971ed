/*
 * Resource decoder that accepts every drawable and wraps it unchanged, ignoring the requested
 * width, height and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
	@Override
	public Resource<Drawable> decode(Drawable drawable, int width, int height, Options options) {
		return DrawableResources.wrap(drawable);
	}

	@Override
	public boolean canDecode(Drawable drawable, Options options) {
		return true;
	}
	
}
