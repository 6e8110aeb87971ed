/*
 * Computes how long to wait before the next reconnect attempt, based on device and push state.
 * getRetryDelay refreshes the shared network flag, then either grows the shared
 * PushGlobals.reconnectDelay step by step or returns the maximum delay.
 */
package com.igexin.push.transport;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.SystemFacade;

public final class RetryBackoff implements Backoff {
   public static final String EMPTY_TAG = "";

   @Override
   public final long getRetryDelay() {
      boolean inQuietHours = SystemFacade.isInQuietHours(System.currentTimeMillis());
      boolean expired = SystemFacade.isExpired();
      // This refreshed value is also the flag MessageRouter reads before it creates socket tasks.
      PushGlobals.networkConnected = SystemFacade.isNetworkConnected();
      boolean serviceEnabled = PushGlobals.serviceEnabled;
      boolean pushEnabled = PushGlobals.pushEnabled;
      boolean networkConnected = PushGlobals.networkConnected;
      PushLog.log((new StringBuilder(StringDecoder._se_v1("").intern())).append(PushGlobals.serviceEnabled).append(StringDecoder._se_v1("").intern()).append(PushGlobals.pushEnabled).append(StringDecoder._se_v1("").intern()).append(inQuietHours).append(StringDecoder._se_v1("").intern()).append(expired).append(StringDecoder._se_v1("").intern()).append(PushGlobals.networkConnected).toString());
      String delayText;
      // Growth needs all of these: network up, service and push enabled, outside quiet hours, and
      // the expired check true. Otherwise the stored delay is left untouched.
      if(PushGlobals.networkConnected && PushGlobals.serviceEnabled && PushGlobals.pushEnabled && !inQuietHours && expired) {
         long previous = PushGlobals.reconnectDelay;
         long next;
         // The step grows with the current delay; the result is capped at 20 minutes.
         PushGlobals.reconnectDelay = (next = previous <= 0L?1L:(previous <= 300L?previous + 150L:(previous <= 10000L?previous + 500L:(previous <= 30000L?previous + 1500L:previous + 120000L)))) > 1200000L?1200000L:next;
         long delay = PushGlobals.reconnectDelay;
         delayText = String.valueOf(delay);
         PushLog.log(StringDecoder._se_v1("").intern().concat(delayText));
         return delay;
      } else {
         Object[] args = new Object[0];
         PushLog.logFormat(StringDecoder._se_v1("").intern(), args);
         // The fallback returns the cap directly without storing it, so a later eligible call
         // resumes from the previously stored delay.
         return 1200000L;
      }
   }
}
