package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Resources that read from the resources they wrap. */
public class ResourcesBase extends Resources {

    public ResourcesBase(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    /** The drawable as the plain resources load it. */
    public final Drawable superGetDrawable(int id) throws NotFoundException {
        return super.getDrawable(id);
    }
}
