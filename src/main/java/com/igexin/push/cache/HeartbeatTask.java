/*
 * Periodic heartbeat that asks ConnectionManager to refresh the current link while the network is
 * up. Its one instance is built with a first delay of 10 and repeat on. Each run sets its next
 * delay from CacheConfig.heartbeatInterval, so an interval change applies from the following run.
 * stop turns repeat off, marks the task stopped and cancels it; after that a run only logs.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.task.timer.ScheduledTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends ScheduledTask {
   private static HeartbeatTask instance;
   private static final String TAG = StringDecoder.decode("").intern() + HeartbeatTask.class.getName();
   public static final AtomicBoolean running = new AtomicBoolean(false);
   private boolean stopped;

   private HeartbeatTask() {
      super(10L, (byte)0);
      this.repeat = true;
   }

   public static synchronized HeartbeatTask getInstance() {
      if(instance == null) {
         instance = new HeartbeatTask();
      }

      return instance;
   }

   @Override
   public final void execute() {
      long interval = CacheConfig.heartbeatInterval;
      // The delay is reset before the stopped check, so it tracks CacheConfig on every run.
      this.setDelay(interval, TimeUnit.MILLISECONDS);
      if(this.stopped) {
         PushLog.log(TAG + StringDecoder.decode("").intern());
      } else {
         StringBuilder builder = new StringBuilder();
         String tag = TAG;
         String prefix = StringDecoder.decode("").intern();
         // Logs the interval in whole seconds; e.g. 300000 ms prints as 300.
         PushLog.log(builder.append(tag).append(prefix).append(interval / 1000L).append(StringDecoder.decode("").intern()).toString());
         boolean connected = SdkSetupChecker.isNetworkConnected();
         // The connectivity result is published to PushGlobals before this run acts on it.
         PushGlobals.networkConnected = connected;
         if(connected) {
            ConnectionManager.getInstance().refresh();
         } else {
            tag = TAG;
            builder = new StringBuilder();
            PushLog.log(builder.append(tag).append(prefix).append(interval / 1000L).append(StringDecoder.decode("").intern()).toString());
         }

      }
   }

   @Override
   public final int getTaskId() {
      // Fixed id this task reports to the scheduling framework.
      return 20150607;
   }

   private void setDelay(long delay) {
      this.setDelay(delay, TimeUnit.MILLISECONDS);
   }

   public final void stop() {
      this.repeat = false;
      this.stopped = true;
      this.cancel();
   }
}
