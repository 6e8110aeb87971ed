package unnamed;

import java.util.List;

/** A DASH representation: its cache key (may be null) and its base URLs. */
public class Representation {
    public final String key;
    public final List<BaseUrl> baseUrls;

    public Representation(String key, List<BaseUrl> baseUrls) {
        this.key = key;
        this.baseUrls = baseUrls;
    }

    public String getKey() {
        return key;
    }

    public static final class BaseUrl {
        public final String url;

        public BaseUrl(String url) {
            this.url = url;
        }
    }
}
