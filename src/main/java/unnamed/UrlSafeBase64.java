/*
 * Swaps between the URL-safe and standard Base64 alphabets by character replacement, and flattens
 * a JSON key list into text with standard-alphabet values. Both byte methods return their input
 * unchanged when Util.sdkVersion is 27 or above.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UrlSafeBase64 {
    public static byte[] encodeUrlSafe(byte[] bytes) {
        // Below 27 the bytes round-trip through text, so a+b/ becomes a-b_.
        return Util.sdkVersion >= 27 ? bytes : Util.toBytes(toUrlSafe(Util.toText(bytes)));
    }

    // Rewrites the JSON key list into a text form with standard Base64 values; newer platforms take the input as is.
    public static byte[] packJson(byte[] bytes) {
        if (Util.sdkVersion >= 27) {
            return bytes;
        }
        try {
            JSONObject object = new JSONObject(Util.toText(bytes));
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            JSONArray array = object.getJSONArray(StringDecoder._se_v1("").intern());
            // Each entry adds two fields mapped to the standard alphabet and a third copied as is,
            // with a separator before every entry but the first.
            for (int i = 0; i < array.length(); i++) {
                if (i != 0) {
                    sb.append(StringDecoder._se_v1("").intern());
                }
                JSONObject entry = array.getJSONObject(i);
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(fromUrlSafe(entry.getString(StringDecoder._se_v1("").intern())));
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(fromUrlSafe(entry.getString(StringDecoder._se_v1("").intern())));
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(entry.getString(StringDecoder._se_v1("").intern()));
                sb.append(StringDecoder._se_v1("").intern());
            }
            sb.append(StringDecoder._se_v1("").intern());
            return Util.toBytes(sb.toString());
        } catch (JSONException e) {
            ErrorLogger.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + Util.toText(bytes), e);
            return bytes;
        }
    }

    public static String toUrlSafe(String str) {
        // Padding '=' and all other characters pass through unchanged.
        return str.replace('+', '-').replace('/', '_');
    }

    public static String fromUrlSafe(String str) {
        return str.replace('-', '+').replace('_', '/');
    }
}
