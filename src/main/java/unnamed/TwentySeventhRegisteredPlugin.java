package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** One of the app's Flutter plugins; it has no Java calls of its own in this program. */
public final class TwentySeventhRegisteredPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
