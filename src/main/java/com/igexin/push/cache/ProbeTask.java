/*
 * A Callable run on ConnectionProbe's executor that opens a TCP connection to the probe's address
 * and times it. The host string is split by ByteUtils.splitAddress. Its second part is the connect
 * host, used with the address's port and a 2500 ms timeout. On success the ServerAddress gets the
 * resolved ip and port, the latency and the finish time, and the listener receives SUCCESS. On any
 * exception the address is reset and the listener receives FAILURE.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ByteUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class ProbeTask implements Callable {
   public final ConnectionProbe probe;

   public ProbeTask(ConnectionProbe probe) {
      this.probe = probe;
   }

   // Measures the connect time to the probe's address and reports the result to its listener
   private ServerAddress connect() {
      Class<LinkListener> lock = LinkListener.class;
      Thread.currentThread().hashCode();
      ConnectionProbe.executor.getActiveCount();
      // A thread already interrupted, e.g. by cancelProbe, skips the connect and returns the
      // address unchanged.
      if(!Thread.currentThread().isInterrupted()) {
         Socket socket = null;

         try {
            if(Thread.currentThread().isInterrupted()) {
               Thread.currentThread().getName();
               return null;
            }

            // The empty block waits until any thread holding the LinkListener lock, such as
            // setListener, releases it before connecting.
            synchronized(lock) {
            }

            long startTime = System.currentTimeMillis();
            // parts[1] must exist, so the host must split into at least two parts; otherwise the
            // index error is caught below and reported as FAILURE.
            String[] parts = ByteUtils.splitAddress(this.probe.address.getHost());
            socket = new Socket();
            socket.connect(new InetSocketAddress(parts[1], this.probe.address.port), 2500);
            long endTime = System.currentTimeMillis();
            // Latency is the connect time; e.g. a start of 1000 and an end of 1120 give 120 ms.
            // The end time is stored as expireTime, which ServerAddress.isValid measures against
            // CacheConfig.addressTtl.
            this.probe.address.update(StringDecoder.decode("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder.decode("").intern() + this.probe.address.port, endTime - startTime, endTime);
            this.probe.describe();
            PushLog.log(StringDecoder.decode("").intern() + this.probe.describe() + StringDecoder.decode("").intern() + this.probe.address.getLatency());
            synchronized(lock) {
               // An interrupt arriving after the connect suppresses the success callback, but the
               // address keeps its new values.
               if(this.probe.listener != null && !Thread.currentThread().isInterrupted()) {
                  this.probe.listener.onProbeResult(CacheConfig.ProbeResult.SUCCESS, this.probe.address);
               }
            }
         } catch (Exception error) {
            this.probe.describe();
            PushLog.log(StringDecoder.decode("").intern() + this.probe.describe() + StringDecoder.decode("").intern() + error.toString());
            synchronized(lock) {
               if(this.probe.listener != null) {
                  // reset runs only when a listener is attached, so a detached probe leaves the
                  // address untouched on failure.
                  this.probe.address.reset();
                  this.probe.listener.onProbeResult(CacheConfig.ProbeResult.FAILURE, this.probe.address);
               }
            }
         } finally {
            // The socket is closed in every case; it serves only to measure reachability.
            if(socket != null && !socket.isClosed()) {
               try {
                  socket.close();
               } catch (Exception ignored) {
                  ;
               }
            }

            Thread.currentThread().hashCode();
            ConnectionProbe.executor.getActiveCount();
         }
      }

      // The same ServerAddress object comes back whether the probe succeeded, failed or was
      // skipped, so the Future result alone does not tell these apart.
      return this.probe.address;
   }

   @Override
   public final Object call() {
      return this.connect();
   }
}
