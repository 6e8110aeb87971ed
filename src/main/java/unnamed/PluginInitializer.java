package unnamed;

import android.content.Context;

/**
 * Interface for initializing plugins with a context.
 */
public interface PluginInitializer {
    /**
     * Initializes the plugin with the given context.
     *
     * @param context The Context to be used for plugin initialization.
     */
    void initialize(Context context);
}
