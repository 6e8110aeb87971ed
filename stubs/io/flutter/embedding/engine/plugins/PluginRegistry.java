// Stand-in for the Flutter embedding: the engine's registry of plugins.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Attaches the plugin to the engine, and to the Activity when one is attached and the plugin is ActivityAware. */
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
