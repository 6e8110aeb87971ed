package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The barcode scanning plugin: "decodeFrame" {bytes (NV21), width, height, rotation, mirrored, inverted}
 * reads a barcode from a camera frame with ZXing and answers it as ZxingResultMapper's map, null when none.
 */
public final class ThirtySixthRegisteredPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "barcode_scan";

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"decodeFrame".equals(call.method)) {
            result.notImplemented();
            return;
        }
        int width = call.argument("width");
        int height = call.argument("height");
        Integer rotation = call.argument("rotation");
        YuvFrame frame = new YuvFrame(call.argument("bytes"), width, height, ImageFormat.NV21, rotation != null ? rotation : 0);
        frame.setCropRect(frame.isDimensionSwapped() ? new Rect(0, 0, height, width) : new Rect(0, 0, width, height));
        frame.setMirrored(Boolean.TRUE.equals(call.argument("mirrored")));
        MultiFormatReader reader = new MultiFormatReader();
        ReaderDecoder decoder = Boolean.TRUE.equals(call.argument("inverted")) ? new InvertedLuminanceReader(reader) : new ReaderDecoder(reader);
        Result found = decoder.decode(frame.buildLuminanceSource());
        if (found == null) {
            result.success(null);
            return;
        }
        ResultPoint[] points = found.getResultPoints();
        for (int i = 0; points != null && i < points.length; i++) {
            points[i] = frame.transformPoint(points[i]);
        }
        result.success(ZxingResultMapper.toMap(found));
    }
}
