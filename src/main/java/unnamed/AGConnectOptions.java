package unnamed;

import org.json.JSONObject;

/**
 * The options of an AGConnect app: its name, its service type and its string values.
 */
public class AGConnectOptions {
    public static final String SERVICE_TYPE = "service_type";

    private final String name;
    private final JSONObject values;

    public AGConnectOptions(String name, JSONObject values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public EncodedText getServiceType() {
        return new EncodedText(values.optString(SERVICE_TYPE));
    }

    public String getString(String key) {
        return values.has(key) ? values.optString(key) : null;
    }
}
