// Stand-in for the WebView support library's boundary interface (androidx.webkit ships only as an AAR):
// the WebView calls it for each request a service worker makes.
package org.chromium.support_lib_boundary;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface ServiceWorkerClientBoundaryInterface {
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);

    String[] getSupportedFeatures();
}
