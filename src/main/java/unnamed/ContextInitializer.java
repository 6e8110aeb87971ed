package unnamed;

import android.content.Context;

/**
 * Keeps the application context for AGConnect's components.
 */
public class ContextInitializer {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
