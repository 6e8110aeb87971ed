package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/** The app's handler of service-worker requests: answers a request itself, or returns null to let it load. */
public abstract class ServiceWorkerClientDelegate {
    public abstract WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
