// Stand-in for the third-party Flutter plugin flutter_background (an AAR, not on Maven Central). Of its calls, this
// program keeps the one whose Java part it bundles: "disableBatteryOptimizations" asks Android to exempt the app
// from battery optimisation, and ActivityResultHandler answers Dart with whether the user allowed it.
package de.julianassmann.flutter_background;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import unnamed.ActivityResultHandler;
import kotlin.Unit;

public class FlutterBackgroundPlugin implements FlutterPlugin, ActivityAware {
    public static final String CHANNEL = "flutter_background";
    public static final int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 5672353;

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(final ActivityPluginBinding binding) {
        channel.setMethodCallHandler((call, result) -> {
            if (!"disableBatteryOptimizations".equals(call.method)) {
                result.notImplemented();
                return;
            }
            Activity activity = binding.getActivity();
            binding.addActivityResultListener(new ActivityResultHandler(granted -> {
                result.success(granted);
                return Unit.INSTANCE;
            }, (code, message, details) -> {
                result.error(code, message, details);
                return Unit.INSTANCE;
            }));
            activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())), REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        });
    }

    @Override
    public void onDetachedFromActivity() {
        channel.setMethodCallHandler(null);
    }
}
