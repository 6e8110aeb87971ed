/*
 * Holds the one GtHttpClient used by the uploaders, fetcher and downloader in this package. Each
 * request passes a logging interceptor and then a connectivity check before it is sent.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.log.LogUtil;

import java.io.IOException;

public final class HttpClientHolder {

    public static GtHttpClient httpClient = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(LogUtil.Holder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain)
                        throws IOException {
                    // With no network the request fails with IllegalStateException, not
                    // IOException, so the server-switch loops in DeviceInfoUploader and
                    // ServerReporter rethrow instead of trying another server.
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        throw new IllegalStateException(
                                StringDecoder
                                        ._se_v1("")
                                        .intern());
                    }
                    return chain.proceed(chain.request());
                }
            }).build();
}
