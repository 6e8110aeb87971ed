package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's AGConnect options from the assets file agconnect_options.json; without it the options are empty.
 */
public class OptionsLoader {
    public static final String FILE_NAME = "agconnect_options.json";

    public static AGConnectOptions load(Context context) {
        JSONObject values = new JSONObject();
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            values = new JSONObject(new String(com.huawei.hms.framework.common.IoUtils.toByteArray(in),
                    StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("OptionsLoader", "no options read from " + FILE_NAME, e);
        }
        return new AGConnectOptions(StringDecoder.decode("").intern(), values);
    }
}
