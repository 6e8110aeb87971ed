package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/** The audio players plugin: its channel's calls go to AudioPlayerManager, which keeps the players by id. */
public final class JustAudioPlugin implements FlutterPlugin {
    public static final String CHANNEL = "just_audio";

    private MethodChannel channel;
    public AudioPlayerManager manager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        manager = new AudioPlayerManager(binding.getApplicationContext(), binding.getBinaryMessenger());
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(manager);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        manager.disposeAllPlayers();
        channel.setMethodCallHandler(null);
    }
}
