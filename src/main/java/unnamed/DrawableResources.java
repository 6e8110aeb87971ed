package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResources {

    /** Wraps a drawable the caller keeps owning; null stays null. */
    public static Resource<Drawable> wrap(Drawable drawable) {
        return drawable == null ? null : new DirectResource<>(drawable);
    }
}
