/*
 * Wraps android.util.Base64 so that failures are logged under TAG instead of thrown. On any
 * exception, encode returns an empty string and decode returns an empty byte array, so a failure
 * looks like empty output.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class Base64Utils {

    public static final String TAG = "";

    public static String encode(byte[] input, int flags) {
        try {
            return Base64.encodeToString(input, flags);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + StringDecoder.decode("").intern() + e.getMessage());
            return "";
        }
    }

    public static byte[] decode(String str, int flags) {
        try {
            return Base64.decode(str, flags);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName() + StringDecoder.decode("").intern() + e.getMessage());
            return new byte[0];
        }
    }
}
