/*
 * Resources wrapper that loads drawables through ResourceManager while its context is still
 * reachable and otherwise falls back to the wrapped resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextAwareResources extends ResourcesBase {
    /**
     * Static, so one flag is shared by every instance.
     */
    public static boolean enabled;
    /**
     * Held weakly so this wrapper never keeps the context alive; once the reference is cleared,
     * getDrawable takes the fallback path.
     */
    public final WeakReference<Context> contextRef;

    public ContextAwareResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ContextAwareResources.enabled = enabled;
    }

    // The flag is read but the result is always false
    public static boolean shouldBeUsed() {
        isEnabled();
        return false;
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Context context = this.contextRef.get();
        return context != null ? ResourceManager.get().loadDrawableFromResources(context, this, id) : superGetDrawable(id);
    }

}
