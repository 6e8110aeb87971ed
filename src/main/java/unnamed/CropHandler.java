/*
 * Runs a uCrop cropping session for a Flutter method call. startCrop reads the call's arguments,
 * builds UCrop.Options (applyOptions adds the colour and grid styling), keeps the Flutter result
 * and launches the crop activity. onActivityResult later answers that kept result once and then
 * clears it. A successful output path is also stored in the default SharedPreferences under a
 * fixed key, so replyWithPendingFile can return it later. Reading it removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

import apkmanager.stringen.v1.StringDecoder;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CropHandler implements PluginRegistry.ActivityResultListener {
    public final Activity activity;
    /**
     * Set by startCrop and answered at most once, then nulled by replyError, replySuccess or the
     * cancel branch. A new startCrop replaces any earlier pending result.
     */
    public MethodChannel.Result pendingResult;
    public final SharedPreferences prefs;

    /**
     * Used in onActivityResult to turn the crop output Uri into the path string that is replied
     * and stored.
     */
    public UriFileSaver fileSaver;

    public CropHandler(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        fileSaver = new UriFileSaver();
    }

    public final void clearPendingResult() {
        pendingResult = null;
    }

    /**
     * Does nothing when no result is pending, so a late or repeated callback cannot answer a
     * Flutter result twice.
     */
    public final void replyError(String code, String message, Throwable e) {
        if (pendingResult != null) {
            pendingResult.error(code, message, e);
            clearPendingResult();
        }
    }

    public final void replySuccess(String result) {
        if (pendingResult != null) {
            pendingResult.success(result);
            clearPendingResult();
        }
    }

    /**
     * Returns null when the key is absent, so a second call after a successful pop yields null.
     * apply() writes to disk asynchronously, but the in-memory preferences drop the key at once.
     */
    public final String popPendingFile() {
        String pendingKey = StringDecoder._se_v1("").intern();
        if (!prefs.contains(pendingKey)) {
            return null;
        }
        String path = prefs.getString(pendingKey, "");
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(pendingKey);
        editor.apply();
        return path;
    }

    public final void savePendingFile(String result) {
        String pendingKey = StringDecoder._se_v1("").intern();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pendingKey, result);
        editor.apply();
    }

    /**
     * Compares the preset name against fixed names in order, and the first match wins. A null or
     * unrecognised name falls through to the same "original" entry: the localised upper-case label
     * with ratio 0.
     */
    public final AspectRatio parseAspectRatio(String ratio) {
        if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 1, 1);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(activity.getString(R.string.ucrop_label_original).toUpperCase(), 0.0F, 1);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 3, 2);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 4, 3);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 5, 3);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 5, 4);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 7, 5);
        } else if (StringDecoder._se_v1("").intern().equals(ratio)) {
            return new AspectRatio(null, 16, 9);
        }

        return new AspectRatio(activity.getString(R.string.ucrop_label_original).toUpperCase(), 0.0F, 1);
    }

    /**
     * Scales only the HSV value channel by 0.8 and keeps hue and saturation. For example, pure red
     * 0xFFFF0000 has value 1.0, which becomes 0.8, giving about 0xFFCC0000. HSVToColor(float[])
     * always returns a fully opaque colour, so any input alpha is lost.
     */
    public final int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        color = Color.HSVToColor(hsv);

        return color;
    }

    /**
     * Prepares a uniquely named target file in the cache directory, builds the options and starts
     * the crop activity. The reply is sent later from onActivityResult, not from here.
     */
    public void startCrop(MethodCall call, MethodChannel.Result result) {
        String sourcePath = call.argument(StringDecoder._se_v1("").intern());
        Integer maxWidth = call.argument(StringDecoder._se_v1("").intern());
        Integer maxHeight = call.argument(StringDecoder._se_v1("").intern());

        Double aspectRatioX = call.argument(StringDecoder._se_v1("").intern());
        Double aspectRatioY = call.argument(StringDecoder._se_v1("").intern());

        String cropStyle = call.argument(StringDecoder._se_v1("").intern());

        String compressFormat = call.argument(StringDecoder._se_v1("").intern());
        Integer compressQuality = call.argument(StringDecoder._se_v1("").intern());

        ArrayList<String> aspectRatioPresets = call.argument(StringDecoder._se_v1("").intern());

        String initialAspectRatio = call.argument(StringDecoder._se_v1("").intern());

        // Stored before launching so onActivityResult can answer this call.
        this.pendingResult = result;

        File targetFile = null;
        // The same format check picks both the file name parts here and the PNG/JPEG compression
        // below, keeping the suffix and the encoding together. The millisecond timestamp keeps
        // names distinct across calls made in different milliseconds.
        if (StringDecoder._se_v1("").intern().equals(compressFormat)) {
            targetFile = new File(activity.getCacheDir(), StringDecoder._se_v1("").intern() + new Date().getTime() + StringDecoder._se_v1("").intern());
        } else {
            targetFile = new File(activity.getCacheDir(), StringDecoder._se_v1("").intern() + new Date().getTime() + StringDecoder._se_v1("").intern());
        }
        // sourcePath must be present, because new File(null) throws NullPointerException.
        Uri sourceUri = Uri.fromFile(new File(sourcePath));
        Uri targetUri = Uri.fromFile(targetFile);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(StringDecoder._se_v1("").intern().equals(compressFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        // Quality falls back to 90 when the caller omits it.
        options.setCompressionQuality(compressQuality != null ? compressQuality : 90);
        options.setMaxBitmapSize(10000);

        if (StringDecoder._se_v1("").intern().equals(cropStyle)) {
            options.setCircleDimmedLayer(true);
        }

        // Runs after the compression and circle settings. applyOptions never touches those, so
        // they survive.
        applyOptions(options, call);

        // initialIndex stays 0 when no preset equals initialAspectRatio. If several match, the
        // last one wins. Null entries are not added to the list.
        if (aspectRatioPresets != null) {
            int initialIndex = 0;
            List<AspectRatio> selectedAspectRatios = new ArrayList<>();
            for (int i = 0; i < aspectRatioPresets.size(); i++) {
                String aspectRatioPreset = aspectRatioPresets.get(i);
                if (aspectRatioPreset != null) {
                    selectedAspectRatios.add(parseAspectRatio(aspectRatioPreset));
                    if (aspectRatioPreset.equals(initialAspectRatio)) {
                        initialIndex = i;
                    }
                }
            }
            AspectRatio[] allAspectRatios = new AspectRatio[selectedAspectRatios.size()];
            allAspectRatios = selectedAspectRatios.toArray(allAspectRatios);
            options.setAspectRatioOptions(initialIndex, allAspectRatios);
        }

        UCrop uCrop = UCrop.of(sourceUri, targetUri)
                .withOptions(options);

        // The max size applies only when both dimensions are given; one alone is ignored.
        if (maxWidth != null && maxHeight != null) {
            uCrop.withMaxResultSize(maxWidth, maxHeight);
        }

        // Both ratio parts are needed; a single one is ignored.
        if (aspectRatioX != null && aspectRatioY != null) {
            uCrop.withAspectRatio(aspectRatioX.floatValue(), aspectRatioY.floatValue());
        }

        // The outcome comes back to onActivityResult under UCrop.REQUEST_CROP.
        activity.startActivityForResult(uCrop.getIntent(activity), UCrop.REQUEST_CROP);
    }

    /**
     * Copies each styling argument into options only when the call supplies it, so omitted ones
     * keep uCrop's defaults. It returns the same options object it was given.
     */
    public final UCrop.Options applyOptions(UCrop.Options options, MethodCall call) {
        String toolbarTitle = call.argument(StringDecoder._se_v1("").intern());
        Integer toolbarColor = call.argument(StringDecoder._se_v1("").intern());
        Integer statusBarColor = call.argument(StringDecoder._se_v1("").intern());

        Integer toolbarWidgetColor = call.argument(StringDecoder._se_v1("").intern());
        Integer rootViewBackgroundColor = call.argument(StringDecoder._se_v1("").intern());

        Integer activeControlsWidgetColor = call.argument(StringDecoder._se_v1("").intern());
        Integer dimmedLayerColor = call.argument(StringDecoder._se_v1("").intern());

        Integer cropFrameColor = call.argument(StringDecoder._se_v1("").intern());
        Integer cropGridColor = call.argument(StringDecoder._se_v1("").intern());

        Integer cropFrameStrokeWidth = call.argument(StringDecoder._se_v1("").intern());
        Integer cropGridRowCount = call.argument(StringDecoder._se_v1("").intern());
        Integer cropGridColumnCount = call.argument(StringDecoder._se_v1("").intern());
        Integer cropGridStrokeWidth = call.argument(StringDecoder._se_v1("").intern());

        Boolean showCropGrid = call.argument(StringDecoder._se_v1("").intern());
        Boolean lockCropAspectRatio = call.argument(StringDecoder._se_v1("").intern());
        Boolean showCropFrame = call.argument(StringDecoder._se_v1("").intern());

        if (toolbarTitle != null) {
            options.setToolbarTitle(toolbarTitle);
        }
        if (toolbarColor != null) {
            options.setToolbarColor(toolbarColor);
        }
        // An explicit status bar colour wins. Without one, a given toolbar colour is darkened via
        // darken, and with neither argument the uCrop default is left.
        if (statusBarColor != null) {
            options.setStatusBarColor(statusBarColor);
        } else {
            // derive status bar color from toolbar color
            if (toolbarColor != null) {
                int darkStatusBarColor = darken(toolbarColor);
                options.setStatusBarColor(darkStatusBarColor);
            }
        }
        if (toolbarWidgetColor != null) {
            options.setToolbarWidgetColor(toolbarWidgetColor);
        }
        if (rootViewBackgroundColor != null) {
            options.setRootViewBackgroundColor(rootViewBackgroundColor);
        }
        if (activeControlsWidgetColor != null) {
            options.setActiveControlsWidgetColor(activeControlsWidgetColor);
        }
        if (dimmedLayerColor != null) {
            options.setDimmedLayerColor(dimmedLayerColor);
        }
        if (cropFrameColor != null) {
            options.setCropFrameColor(cropFrameColor);
        }
        if (cropGridColor != null) {
            options.setCropGridColor(cropGridColor);
        }
        if (cropFrameStrokeWidth != null) {
            options.setCropFrameStrokeWidth(cropFrameStrokeWidth);
        }
        if (cropGridRowCount != null) {
            options.setCropGridRowCount(cropGridRowCount);
        }
        if (cropGridColumnCount != null) {
            options.setCropGridColumnCount(cropGridColumnCount);
        }
        if (cropGridStrokeWidth != null) {
            options.setCropGridStrokeWidth(cropGridStrokeWidth);
        }
        if (showCropGrid != null) {
            options.setShowCropGrid(showCropGrid);
        }
        if (lockCropAspectRatio != null) {
            // Inverted because locking the aspect ratio means turning free-style cropping off.
            options.setFreeStyleCropEnabled(!lockCropAspectRatio);
        }
        if (showCropFrame != null) {
            // Passed unchanged, so true hides the bottom controls.
            options.setHideBottomControls(showCropFrame);
        }

        return options;
    }

    /**
     * Answers at once, independent of pendingResult, with the stored path or null. The stored path
     * is consumed, so it is returned only once.
     */
    public void replyWithPendingFile(MethodCall call, MethodChannel.Result result) {
        result.success(popPendingFile());
    }

    /**
     * Returns false for any other request code, leaving those results to other listeners.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != UCrop.REQUEST_CROP) {
            return false;
        }

        // The path is both persisted and replied. If no caller is pending, replySuccess does
        // nothing and the path can still be fetched through replyWithPendingFile.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);

            String newPath = fileSaver.getPath(activity, resultUri);

            savePendingFile(newPath);
            replySuccess(newPath);
            return true;
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);

            String errorMessage = cropError.getLocalizedMessage();

            // Replies with a fixed error code plus the crop error's localised message and the
            // Throwable itself.
            replyError(StringDecoder._se_v1("").intern(), errorMessage, cropError);
            return true;
        } else {
            // no result, e.g. cropping was cancelled
            if (pendingResult != null) {
                pendingResult.success(null);
                clearPendingResult();

                return true;
            }

            // A cancel with nothing pending is reported as not handled.
            return false;
        }
    }
}
