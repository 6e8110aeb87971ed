package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;

/**
 * The image compression plugin: "compressWithList" compresses image bytes, "compressWithFile" an image file,
 * through BitmapCompressor; arguments minWidth, minHeight, quality, rotate, keepExif, format (0 JPEG, 1 PNG,
 * 3 WEBP), inSampleSize and, for a file, numberOfRetries. The answer is the compressed bytes.
 */
public final class FlutterImageCompressPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "flutter_image_compress";

    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    private static int intArgument(MethodCall call, String key, int fallback) {
        Integer value = call.argument(key);
        return value != null ? value : fallback;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        boolean fromList = "compressWithList".equals(call.method);
        if (!fromList && !"compressWithFile".equals(call.method)) {
            result.notImplemented();
            return;
        }
        BitmapCompressor compressor = new BitmapCompressor(intArgument(call, "format", 0));
        int minWidth = intArgument(call, "minWidth", 1920);
        int minHeight = intArgument(call, "minHeight", 1080);
        int quality = intArgument(call, "quality", 95);
        int rotate = intArgument(call, "rotate", 0);
        boolean keepExif = Boolean.TRUE.equals(call.argument("keepExif"));
        int inSampleSize = intArgument(call, "inSampleSize", 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (fromList) {
                compressor.encodeBytes(context, call.argument("list"), out, minWidth, minHeight, quality, rotate, keepExif, inSampleSize);
            } else {
                compressor.encodeString(context, call.argument("path"), out, minWidth, minHeight, quality, rotate, keepExif, inSampleSize,
                        intArgument(call, "numberOfRetries", 5));
            }
        } catch (Exception e) {
            result.error("compress", e.getMessage(), null);
            return;
        }
        result.success(out.size() > 0 ? out.toByteArray() : null);
    }
}
