/*
 * Chooses between two domain caches, LongLinkManager on Wi-Fi and ShortLinkManager otherwise, and
 * drives their lifecycle. The static mode field remembers the channel type last seen, and
 * getCurrentLink resets entries when the type of the link it picks differs from mode. start
 * schedules the shared HeartbeatTask, whose runs call refresh, only when SDKUrlConfig reports
 * multiple xfr addresses. reset tears both links down or reactivates them, based on that same
 * flag.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.helper.SdkSetupChecker;

import java.util.List;

public class ConnectionManager {
   private static ConnectionManager instance;
   /**
    * Shared by all callers; the constructor seeds it from the Wi-Fi state, with Wi-Fi mapping to
    * ChannelType.SHORT, and every getCurrentLink call overwrites it.
    */
   private static int mode;
   private static final String TAG = StringDecoder.decode("").intern() + ConnectionManager.class.getName();

   private ConnectionManager() {
      int channelType;
      if(SdkSetupChecker.isOnWifi()) {
         channelType = CacheConfig.ChannelType.SHORT;
      } else {
         channelType = CacheConfig.ChannelType.LONG;
      }

      mode = channelType;
   }

   public static synchronized ConnectionManager getInstance() {
      if(instance == null) {
         instance = new ConnectionManager();
      }

      return instance;
   }

   public static void start() {
      // With fewer than multiple xfr addresses nothing is scheduled and only a log line is
      // written.
      if(!SDKUrlConfig.hasMultipleXfr()) {
         PushLog.log(TAG + StringDecoder.decode("").intern());
      } else {
         TaskExecutor.getInstance().schedule(HeartbeatTask.getInstance(), false, true);
      }
   }

   public final void refresh() {
      if(!SDKUrlConfig.hasMultipleXfr()) {
         return;
      }

      try {
         // Going through getCurrentLink lets a network change update mode before the link
         // refreshes; any error is only logged.
         DomainCache link = this.getCurrentLink();
         link.refreshIfStale();
      } catch (Throwable error) {
         PushLog.log(TAG + StringDecoder.decode("").intern() + error.toString());
      }

   }

   public final CacheState getSession() {
      // Reads the state of whichever link getCurrentLink picks, which also updates mode as a side
      // effect.
      return this.getCurrentLink().state;
   }

   public final void reset() {
      boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
      String message = StringDecoder.decode("").intern();
      if(!hasMultipleXfr) {
         // Same shutdown as ConnectionProbe.shutdownExecutor: only with exactly one xfr address is
         // the shared probe pool stopped and set to null, so a later probe builds a new one.
         if(SDKUrlConfig.getXfrAddress().length == 1 && ConnectionProbe.executor != null) {
            try {
               ConnectionProbe.executor.shutdownNow();
               ConnectionProbe.executor = null;
            } catch (Throwable ignored) {
               ;
            }
         }

         // HeartbeatTask.stop clears repeat, marks the task stopped and cancels it.
         HeartbeatTask.getInstance().stop();

         try {
            // Both links lose their address lists and are deactivated before the stored domain
            // data is cleared. A failure at any step skips the remaining steps and is only logged.
            ShortLinkManager.getInstance().state.setAddresses((List)null);
            LongLinkManager.getInstance().state.setAddresses((List)null);
            LongLinkManager.getInstance().deactivate();
            ShortLinkManager.getInstance().deactivate();
            LongLinkManager.getInstance();
            DomainCache.clearStorage();
         } catch (Throwable error) {
            PushLog.log(TAG + message + error.toString());
         }
      } else {
         try {
            LongLinkManager.getInstance();
            DomainCache.clearStorage();
            // With multiple addresses the stored data is cleared first; then both links are
            // activated and the current one starts its entries.
            LongLinkManager.getInstance().activate();
            ShortLinkManager.getInstance().activate();
            DomainCache link = this.getCurrentLink();
            if(link != null) {
               link.startEntries();
            }
         } catch (Throwable error) {
            PushLog.log(TAG + message + error.toString());
         }
      }

   }

   /**
    * Synchronized so that reading and updating mode happen together for concurrent callers.
    */
   public final synchronized DomainCache getCurrentLink() {
      DomainCache link;
      if(SdkSetupChecker.isOnWifi()) {
         link = LongLinkManager.getInstance();
      } else {
         link = ShortLinkManager.getInstance();
      }

      int channelType = link.getChannelType();
      if(channelType != mode) {
         // The channel changed, so the other link's entries are reset
         DomainCache other;
         // resetEntries goes to the manager whose type equals the new channel type. Any other type
         // value resets nothing, yet mode is still updated below.
         if(channelType == CacheConfig.ChannelType.SHORT) {
            other = ShortLinkManager.getInstance();
            other.resetEntries();
         } else if(channelType == CacheConfig.ChannelType.LONG) {
            other = LongLinkManager.getInstance();
            other.resetEntries();
         }
      }

      mode = channelType;
      return link;
   }
}
