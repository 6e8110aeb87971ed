/*
 * Turns a URL string into a configured HttpsURLConnection without connecting it. The URL is
 * opened, and anything that is not an HTTPS connection is logged and dropped. An HTTPS connection
 * gets the socket factory and hostname verifier from SslTrustFactory, 10-second connect and read
 * timeouts, and a user agent header built by UserAgentUtil. The caller still has to connect, send
 * and read.
 */
package com.huawei.hms.framework.network.grs.connect;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.d.UserAgentUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {
    // Opens an HTTPS connection with the bundled trust store, timeouts and a user agent header; null for empty or non-HTTPS URLs.
    public static HttpsURLConnection openConnection(String httpsURL, Context context, String sdkName) throws IOException {
        // Stays null when the URL is empty or the opened connection is not HTTPS, so callers must
        // check the result for null.
        HttpsURLConnection httpsURLConnection = null;
        if (!(TextUtils.isEmpty(httpsURL))) {
            URLConnection connection = new URL(httpsURL).openConnection();
            String tag = StringDecoder.decode("").intern();
            // A non-HTTPS scheme such as http gives a plain HttpURLConnection, which is only
            // logged here, and null is returned.
            if (!(connection instanceof HttpsURLConnection)) {
                Logger.w(tag, StringDecoder.decode("").intern());
            } else {
                httpsURLConnection = (HttpsURLConnection)connection;
                // An IllegalArgumentException while installing the factory or verifier is only
                // logged, and setup goes on with the timeouts and header. The AssertionError that
                // createSocketFactory throws on failure is not caught here and reaches the caller.
                try {
                    httpsURLConnection.setSSLSocketFactory(com.huawei.hms.framework.network.grs.d.b.SslTrustFactory.createSocketFactory(context));
                    httpsURLConnection.setHostnameVerifier(com.huawei.hms.framework.network.grs.d.b.SslTrustFactory.createHostnameVerifier());
                } catch (IllegalArgumentException e) {
                    Logger.w(tag, StringDecoder.decode("").intern());
                }
                // 10000 ms means 10 seconds, separately for connecting and for each read.
                httpsURLConnection.setConnectTimeout(10000);
                httpsURLConnection.setReadTimeout(10000);
                // The user agent comes from the context, a decoded constant and sdkName. It is
                // logged at debug level and then sent as a request header.
                String userAgent = UserAgentUtil.getUserAgent(context, StringDecoder.decode("").intern(), sdkName);
                Logger.d(tag, StringDecoder.decode("").intern() + userAgent);
                httpsURLConnection.setRequestProperty(StringDecoder.decode("").intern(), userAgent);
            }
        }
        return httpsURLConnection;
    }
}
