/*
 * Holds one server address under test and the listener waiting for the outcome, and runs the test
 * as a ProbeTask on a shared pool. The pool is a static ThreadPoolExecutor created on first
 * submit, with no core threads, at most 12 threads, a 60-second idle timeout and a
 * SynchronousQueue. So each submit needs a free or new thread, and once 12 probes are running the
 * pool rejects a further submit. Listener changes here and ProbeTask's callbacks lock on
 * LinkListener.class, so once detach has returned, a result no longer reaches the old listener.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionProbe {
   private static final String EMPTY = "";
   private static final long KEEP_ALIVE_SECONDS = 60L;
   /**
    * Shared by all probes and by ProbeTask; set to null by shutdownExecutor and
    * ConnectionManager.reset so the next submit builds a fresh pool.
    */
   public static ThreadPoolExecutor executor;
   public ServerAddress address;
   public boolean connected;
   public LinkListener listener;
   /**
    * Handle of the last submitted ProbeTask; cancelProbe uses it to interrupt a probe still
    * running.
    */
   public Future<ServerAddress> future;

   public ConnectionProbe() {
   }

   private static boolean isConnected(ConnectionProbe probe) {
      return probe.connected;
   }

   private static LinkListener getListener(ConnectionProbe probe) {
      return probe.listener;
   }

   private static ServerAddress getAddress(ConnectionProbe probe) {
      return probe.address;
   }

   private static String getDescription(ConnectionProbe probe) {
      return probe.describe();
   }

   private static void shutdownExecutor() {
      // Shuts down only when exactly one xfr address is configured; shutdownNow interrupts running
      // probes.
      if(SDKUrlConfig.getXfrAddress().length == 1 && executor != null) {
         try {
            executor.shutdownNow();
            executor = null;
         } catch (Throwable ignored) {
            ;
         }
      }

   }

   private ServerAddress getAddress() {
      return this.address;
   }

   private void scheduleProbe() {
      // Submits only while a listener is attached, checked under the same lock as setListener so a
      // concurrent detach cannot come between the check and the submit.
      synchronized(LinkListener.class) {
         if(this.listener != null) {
            if(executor == null) {
               executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue());
            }

            this.future = executor.submit(new ProbeTask(this));
         }
      }
   }

   private void submitProbe() {
      // Unlike scheduleProbe, this submits without checking the listener or taking the lock.
      if(executor == null) {
         executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue());
      }

      this.future = executor.submit(new ProbeTask(this));
   }

   private void cancelProbe() {
      try {
         // Cancelling with interruption lets ProbeTask see the interrupted flag; a finished or
         // already-cancelled future is left alone and stays referenced.
         if(this.future != null && !this.future.isCancelled() && !this.future.isDone()) {
            this.future.cancel(true);
            this.future = null;
         }
      } catch (Exception ignored) {
         ;
      }

   }

   private static ThreadPoolExecutor getExecutor() {
      return executor;
   }

   public final void stop() {
      this.describe();
      // describe dereferences address, so stop needs address to be set or it throws
      // NullPointerException.
      PushLog.log(StringDecoder.decode("").intern() + this.describe() + StringDecoder.decode("").intern());
      this.cancelProbe();
   }

   public final void setListener(LinkListener listener) {
      synchronized(LinkListener.class) {
         this.listener = listener;
      }
   }

   /**
    * Clearing the listener first means a probe that finishes during the cancel finds no listener
    * and reports nothing.
    */
   public final void detach() {
      this.setListener((LinkListener)null);
      this.cancelProbe();
   }

   public final String describe() {
      // Joins the host and the last probed ip with a separator string; ip is null until a probe
      // succeeds.
      return this.address.getHost() + StringDecoder.decode("").intern() + this.address.ip;
   }

   private void setAddress(ServerAddress address) {
      this.address = address;
   }

   private void setConnected(boolean connected) {
      this.connected = connected;
   }
}
