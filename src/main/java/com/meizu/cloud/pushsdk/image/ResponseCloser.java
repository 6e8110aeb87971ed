/*
 * Closes a response's body source after a request unless the handler's method is RAW_RESPONSE, in
 * which case the response is left open for the caller. A null response, body or source is skipped,
 * close failures are logged rather than thrown, and the thread's traffic-stats tag is cleared on
 * SDK levels that pass isSupportNotificationChannel.
 */
package com.meizu.cloud.pushsdk.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.common.ErrorLogger;
import com.meizu.cloud.pushsdk.networking.common.RequestHandler;
import com.meizu.cloud.pushsdk.networking.common.RequestMethod;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ResponseCloser {

    public static void closeResponse(Response response, RequestHandler handler) {
        if(handler.getRequestMethod() != RequestMethod.RAW_RESPONSE) {
            if (null == response || response.body() == null || response.body().source() == null) {
                return;
            }
            try {
                response.body().source().close();
            } catch (Exception exception) {
                ErrorLogger.log(StringDecoder._se_v1("").intern());
            } finally {
                // This is in finally, so the tag is cleared even when close throws, but not after
                // the early return above.
                if(MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }
    }

}
