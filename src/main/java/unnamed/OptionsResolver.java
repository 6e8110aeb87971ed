package unnamed;

import android.content.Context;

/**
 * Gives the AGConnect options of the app that the caller names.
 */
public interface OptionsResolver {
    AGConnectOptions resolve(Context context, String name);
}
