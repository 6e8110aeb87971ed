package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/** The audio recording plugin: AudioRecorderHandler answers its method channel, streams its state events and gets the permission result. */
public final class RecordPlugin implements FlutterPlugin, ActivityAware {
    public static final String CHANNEL = "record";
    public static final String EVENTS = "record/events";

    private MethodChannel channel;
    private EventChannel events;
    public AudioRecorderHandler handler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        events = new EventChannel(binding.getBinaryMessenger(), EVENTS);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        events.setStreamHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        handler = new AudioRecorderHandler(binding.getActivity());
        channel.setMethodCallHandler(handler);
        events.setStreamHandler(handler);
        binding.addRequestPermissionsResultListener(handler);
    }

    @Override
    public void onDetachedFromActivity() {
        handler.releaseRecorder();
        channel.setMethodCallHandler(null);
        events.setStreamHandler(null);
        handler = null;
    }
}
