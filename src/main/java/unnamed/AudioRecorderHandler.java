/*
 * Connects a Flutter method channel and event channel to an Android audio recorder. onMethodCall
 * turns each incoming method name into an action number and runs that action against the current
 * recorder. It answers the Result and, while a sink is listening, pushes a state number: 0 after
 * pause, 1 after start or resume, 2 after stop. Each start closes the current recorder and builds
 * a new one. A permission check that must prompt the user parks its Result in pendingResult until
 * onRequestPermissionsResult answers it under request code 1001.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AudioRecorderHandler implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PluginRegistry
        .RequestPermissionsResultListener {
    public final Activity activity;
    /**
     * Set by onListen and cleared by onCancel. While it is null, sendEvent drops state changes.
     */
    public EventChannel.EventSink eventSink;
    /**
     * Null until the first start. Action 5 replaces it, and releaseRecorder closes it.
     */
    public AudioRecorder recorder;
    /**
     * Result of a permission check that is waiting for the system dialog.
     * onRequestPermissionsResult answers it once and then clears it.
     */
    public MethodChannel.Result pendingResult;

    public AudioRecorderHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Request code 1001 must match the code checked in onRequestPermissionsResult, or
     * pendingResult would never be answered.
     */
    public final void requestPermission() {
        PermissionRequests.request(activity, new String[]{StringDecoder.decode("").intern()}, 1001);
    }

    /**
     * Clearing pendingResult means a permission callback that arrives later is ignored, because
     * onRequestPermissionsResult returns false when nothing is pending.
     */
    public void releaseRecorder() {
        if (recorder != null) {
            recorder.close();
        }
        pendingResult = null;
    }

    /**
     * Used when start gets no path. It creates a uniquely named empty file in the app cache
     * directory. On IOException it sends the error on result itself and returns null, so the
     * caller must return without replying again.
     */
    public final String createTempCacheFile(MethodChannel.Result result) {
        File cacheDir = activity.getCacheDir();

        try {
            File tempFile =
                    File.createTempFile(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            cacheDir);

            return tempFile.getPath();

        } catch (IOException e) {
            String message = e.getMessage();
            result.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), message);

            e.printStackTrace();

            return null;
        }
    }

    /**
     * Answers true at once when the permission is already granted. Otherwise the reply is deferred
     * until the permission dialog returns.
     */
    public final void checkPermission(MethodChannel.Result result) {
        if (!hasPermission()) {
            pendingResult = result;
            requestPermission();
        } else {
            result.success(true);
        }
    }


    public final boolean hasPermission() {
        return PermissionCheck.check(
                activity, StringDecoder.decode("").intern()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the first backend that supports the encoder, trying AudioRecordBackend before
     * MediaRecorderBackend, or null when neither does. Each call builds new backend objects.
     */
    public final AudioRecorder createRecorder(String encoder) {

        AudioRecorder recorder = new AudioRecordBackend();
        if (recorder.supports(encoder)) {
            return recorder;
        }

        // Creates the audio recorder
        recorder = new MediaRecorderBackend(activity);
        if (recorder.supports(encoder)) {
            return recorder;
        }

        return null;
    }

    public final void sendEvent(int event) {
        if (eventSink != null) eventSink.success(event);
    }

    @Override
    public void onCancel(Object o) {
        eventSink = null;
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // The method name is matched by its hash first, then compared with the decoded name.
        int action = -1;
        switch (method.hashCode()) {
            case -2122989593:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 0;
                }
                break;
            case -934426579:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 1;
                }
                break;
            case -321287432:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 2;
                }
                break;
            case 3540994:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 3;
                }
                break;
            case 106440182:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 4;
                }
                break;
            case 109757538:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 5;
                }
                break;
            case 115944508:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 6;
                }
                break;
            case 171850761:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 7;
                }
                break;
            case 806845809:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 8;
                }
                break;
            case 1262423501:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 9;
                }
                break;
            case 1671767583:
                if (method.equals(StringDecoder.decode("").intern())) {
                    action = 10;
                }
                break;
            default:
                break;
        }
        // The same argument key carries the encoder for both action 5 and action 6.
        String key = StringDecoder.decode("").intern();
        switch (action) {
            case 0 -> {
                if (recorder != null) {
                    result.success(recorder.isRunning());
                } else {
                    result.success(false);
                }
            }
            // Resume, pause and stop share a pattern. With no recorder they succeed with null
            // instead of failing. A thrown exception becomes result.error with its message and
            // cause, and no event is sent, because sendEvent follows the call that threw.
            case 1 -> {
                if (recorder != null) {
                    try {
                        recorder.resume();
                        result.success(null);
                        sendEvent(1);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Throwable throwableCause = e.getCause();
                        result.error(StringDecoder.decode("").intern(), message, throwableCause);
                    }
                } else {
                    result.success(null);
                }
            }
            case 2 -> {
                if (recorder != null) {
                    result.success(recorder.isPaused());
                } else {
                    result.success(false);
                }
            }
            case 3 -> {
                if (recorder != null) {
                    try {
                        // The value returned by stop goes straight back to Dart, and event 2
                        // follows only when stop returned normally.
                        result.success(recorder.stop());
                        sendEvent(2);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Throwable throwableCause = e.getCause();
                        result.error(StringDecoder.decode("").intern(), message, throwableCause);
                    }

                } else {
                    result.success(null);
                }
            }
            case 4 -> {
                if (recorder != null) {
                    try {
                        recorder.pause();
                        result.success(null);
                        sendEvent(0);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Throwable throwableCause = e.getCause();
                        result.error(StringDecoder.decode("").intern(), message, throwableCause);
                    }

                } else {
                    result.success(null);
                }
            }
            // A missing path falls back to a temp cache file. If creating it failed, the error was
            // already sent, so the early return avoids a second reply.
            case 5 -> {
                String path = call.argument(StringDecoder.decode("").intern());


                if (path == null) {
                    path = createTempCacheFile(result);
                    if (path == null) return;
                }
                String encoder = call.argument(key);

                // These three arguments must be present, because unboxing a missing one to int
                // throws before the try below is reached.
                int bitRate = call.argument(StringDecoder.decode("").intern());
                int samplingRate = call.argument(StringDecoder.decode("").intern());
                int numChannels = call.argument(StringDecoder.decode("").intern());
                Map device = call.argument(StringDecoder.decode("").intern());


                if (recorder != null) recorder.close();
                // If no backend supports the encoder, recorder becomes null, and the start call
                // below throws NullPointerException, which the catch turns into an error result.
                recorder = this.createRecorder(encoder);
                try {
                    recorder.start(path, encoder, bitRate, samplingRate, numChannels, device);
                    result.success(null);
                    sendEvent(1);
                } catch (Exception e) {
                    String message = e.getMessage();
                    Throwable throwableCause = e.getCause();
                    result.error(StringDecoder.decode("").intern(), message, throwableCause);
                }
            }
            case 6 -> {
                String encoder = call.argument(key);
                // Only reports whether some backend supports the encoder; the probe objects are
                // not kept.
                result.success(createRecorder(encoder) != null);
            }
            case 7 -> checkPermission(result);
            // Action 8 is acknowledged with null and does nothing else.
            case 8 -> {
                result.success(null);
            }
            case 9 -> {
                if (recorder != null) {
                    // With no recorder the answer is null rather than an error.
                    result.success(recorder.getCurrentValue());

                } else {
                    result.success(null);
                }
            }
            case 10 -> {
                // Closes the recorder and drops any pending permission Result before
                // acknowledging.
                releaseRecorder();
                result.success(null);
            }
            default -> result.notImplemented();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1001 is handled, and only while a check is pending. The first grant entry
        // decides, and an empty array, which Android sends when the request is interrupted, counts
        // as denied. Returning false leaves other codes to other listeners.
        if (requestCode == 1001 && pendingResult != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingResult.success(true);
            } else {
                pendingResult.success(false);
            }
            pendingResult = null;
            return true;
        }
        return false;
    }

}
