// Stand-in for the third-party Flutter plugin file_picker (an AAR, not on Maven Central), joined to the helpers of it
// that this program bundles (UriPathUtils). "pick" {allowedExtensions, withData} opens Android's document picker for
// the extensions' MIME types and answers the picked file as copied into the cache ({path, name, uri, size, bytes}),
// null when the user cancels or the copy fails; "clear" empties the cache of picked files.
package com.mr.flutter.plugin.filepicker;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CachedFile;
import unnamed.UriPathUtils;

public class FilePickerPlugin implements FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
    public static final String CHANNEL = "file_picker";
    public static final int REQUEST_PICK = 0xF11E;

    private MethodChannel channel;
    private Activity activity;
    private MethodChannel.Result pending;
    private boolean withData;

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
        activity = binding.getActivity();
        binding.addActivityResultListener(this);
        channel.setMethodCallHandler((call, result) -> {
            if ("clear".equals(call.method)) {
                result.success(UriPathUtils.clearCache(activity));
            } else if ("pick".equals(call.method)) {
                if (pending != null) {
                    result.error("already_active", "A pick is already running", null);
                    return;
                }
                pending = result;
                withData = Boolean.TRUE.equals(call.argument("withData"));
                ArrayList<String> extensions = call.argument("allowedExtensions");
                String[] mimeTypes = UriPathUtils.getMimeTypes(extensions);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                if (mimeTypes != null) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                activity.startActivityForResult(intent, REQUEST_PICK);
            } else {
                result.notImplemented();
            }
        });
    }

    @Override
    public void onDetachedFromActivity() {
        channel.setMethodCallHandler(null);
        activity = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || pending == null) {
            return false;
        }
        MethodChannel.Result result = pending;
        pending = null;
        CachedFile file = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? UriPathUtils.copyToCache(activity, data.getData(), withData) : null;
        if (file == null) {
            result.success(null);
            return true;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("path", file.path);
        map.put("name", file.name);
        map.put("uri", file.uri.toString());
        map.put("size", file.size);
        map.put("bytes", file.bytes);
        result.success(map);
        return true;
    }
}
