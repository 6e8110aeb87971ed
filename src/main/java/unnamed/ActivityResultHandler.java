/*
 * Listens for a single activity result with request code 5672353 and reports, through the success
 * callback, whether it ended with RESULT_OK. After the first matching result, later results and
 * results with any other code are passed on by returning false. An exception thrown while
 * reporting goes to the error callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.PluginRegistry;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {
    public final UnaryFunction<Object, Unit> onSuccess;
    public final TernaryFunction<String, String, Object, Unit> onError;
    /**
     * This is set once the matching result has been taken, and nothing in this class resets it, so
     * each instance reports at most one result.
     */
    public boolean handled;

    public ActivityResultHandler(UnaryFunction<Object, Unit> onSuccess, TernaryFunction<? super String, ? super String, Object, Unit> onError) {
        Intrinsics.checkNotNullParameter(onSuccess, StringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(onError, StringDecoder.decode("").intern());
        this.onSuccess = onSuccess;
        this.onError = (TernaryFunction<String, String, Object, Unit>) onError;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.handled || requestCode != 5672353) {
                return false;
            }
            this.handled = true;
            // A cancelled or failed activity still goes to onSuccess, with false.
            this.onSuccess.invoke(resultCode == Activity.RESULT_OK);
            return true;
        } catch (Exception e) {
            this.onError.invoke(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e.getLocalizedMessage());
            return true;
        }
    }

}
