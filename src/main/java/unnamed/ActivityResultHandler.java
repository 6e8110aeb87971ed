package unnamed;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.PluginRegistry;

public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {
    public final UnaryFunction<Object, VoidResult> onSuccess;
    public final TernaryFunction<String, String, Object, VoidResult> onError;
    public boolean handled;

    public ActivityResultHandler(UnaryFunction<Object, VoidResult> onSuccess, TernaryFunction<? super String, ? super String, Object, VoidResult> onError) {
        Assertions2.checkParameterNotNull(onSuccess, StringDecoder.decode("").intern());
        Assertions2.checkParameterNotNull(onError, StringDecoder.decode("").intern());
        this.onSuccess = onSuccess;
        this.onError = (TernaryFunction<String, String, Object, VoidResult>) onError;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.handled || requestCode != 5672353) {
                return false;
            }
            this.handled = true;
            this.onSuccess.invoke(resultCode == -1);
            return true;
        } catch (Exception e) {
            this.onError.invoke(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e.getLocalizedMessage());
            return true;
        }
    }

}
