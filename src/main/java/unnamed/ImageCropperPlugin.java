package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

/** The image crop plugin: "cropImage" starts a crop through CropHandler, "recoverImage" returns the last cropped file. */
public final class ImageCropperPlugin implements FlutterPlugin, ActivityAware {
    public static final String CHANNEL = "image_cropper";

    private MethodChannel channel;
    public CropHandler handler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        handler = new CropHandler(binding.getActivity());
        binding.addActivityResultListener(handler);
        channel.setMethodCallHandler((call, result) -> {
            if ("cropImage".equals(call.method)) {
                handler.startCrop(call, result);
            } else if ("recoverImage".equals(call.method)) {
                handler.replyWithPendingFile(call, result);
            } else {
                result.notImplemented();
            }
        });
    }

    @Override
    public void onDetachedFromActivity() {
        channel.setMethodCallHandler(null);
        handler = null;
    }
}
