/*
 * Adapts a delegate to the boundary interface for service worker clients: each intercepted request
 * goes straight to the delegate, and its response is returned unchanged.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import apkmanager.stringen.v1.StringDecoder;

import org.chromium.support_lib_boundary.ServiceWorkerClientBoundaryInterface;

/**
 * Exposes a service worker client through the boundary interface, forwarding intercepted
 * requests to the delegate.
 */
public class ServiceWorkerClientAdapter implements ServiceWorkerClientBoundaryInterface {
    public final ServiceWorkerClientDelegate mDelegate;

    public ServiceWorkerClientAdapter(ServiceWorkerClientDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return mDelegate.shouldInterceptRequest(request);
    }

    @Override
    public String[] getSupportedFeatures() {
        // Reports exactly one supported feature, whose name is produced by the string decoder.
        return new String[] {StringDecoder._se_v1("").intern()};
    }
}
