package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Loads drawables for resources that follow a context. */
public final class ResourceManager {
    public static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager get() {
        return INSTANCE;
    }

    /** The drawable, styled by the context's theme. */
    public Drawable loadDrawableFromResources(Context context, Resources resources, int id) {
        Drawable drawable = resources instanceof ResourcesBase
                ? ((ResourcesBase) resources).superGetDrawable(id) : resources.getDrawable(id, null);
        if (drawable != null && drawable.canApplyTheme()) {
            drawable.applyTheme(context.getTheme());
        }
        return drawable;
    }
}
