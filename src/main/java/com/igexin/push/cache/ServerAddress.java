/*
 * A cached resolution of one server host: the host string, port, last probed ip, its latency and
 * the time it was measured, plus use and failure counters. An entry is valid while it has an ip,
 * was measured no longer than CacheConfig.addressTtl ago and has not been counted as used.
 * getAddress returns the ip while the entry is valid and otherwise falls back to the host. The
 * counter-handling methods synchronize on the instance, so ProbeTask's updates and readers do not
 * interleave. toJson builds a JSON object from the entry and omits an unset latency and expiry.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAddress {
   private static final String EMPTY = "";
   public String ip;
   /**
    * The long value of Integer.MAX_VALUE marks latency as unknown; reset restores it and toJson
    * skips it.
    */
   public long latency = 2147483647L;
   private String host;
   public int port;
   /**
    * Holds the probe finish time set by update; -1 means none and is left out of toJson.
    */
   public long expireTime = -1L;
   public boolean available = true;
   private int useCount;
   private int failCount;
   private final int version = 1;

   public ServerAddress() {
   }

   public ServerAddress(String host, int port) {
      this.host = host;
      this.port = port;
   }

   public final synchronized String getHost() {
      return this.host;
   }

   public final synchronized String getAddress(boolean countUse) {
      // A valid entry returns the ip; with countUse it also bumps useCount, which makes isValid
      // false. E.g. a first call with countUse gives the ip, and a second call gives the host.
      if(this.isValid()) {
         if(countUse) {
            ++this.useCount;
         }

         this.available = false;
         return this.ip;
      } else {
         // An invalid entry drops its ip and falls back to the host; with countUse the failure is
         // counted for isAvailable.
         this.ip = null;
         this.useCount = 0;
         this.available = true;
         PushLog.log(StringDecoder.decode("").intern() + this.host);
         if(countUse) {
            ++this.failCount;
         }

         return this.host;
      }
   }

   public final synchronized void setHost(String host) {
      this.host = host;
   }

   public final synchronized void update(String ip, long latency, long expireTime) {
      this.ip = ip;
      this.latency = latency;
      this.expireTime = expireTime;
      this.useCount = 0;
      this.failCount = 0;
      // A fresh measurement clears both counters, so the ip is valid again until its first counted
      // use or until the TTL passes.
      this.available = false;
   }

   /**
    * Unlike update and clearCounters, this keeps failCount.
    */
   public final synchronized void reset() {
      this.ip = null;
      this.latency = 2147483647L;
      this.expireTime = -1L;
      this.available = true;
      this.useCount = 0;
   }

   public final synchronized long getLatency() {
      return this.latency;
   }

   public final synchronized boolean isAvailable() {
      boolean result;
      // An invalid entry with failCount above 0 returns false once and clears failCount, so the
      // next call without new failures returns true.
      if(this.isValid()) {
         result = true;
      } else if(this.failCount > 0) {
         this.failCount = 0;
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public final synchronized void clearCounters() {
      this.useCount = 0;
      this.failCount = 0;
   }

   public final JSONObject toJson() {
      // An entry without a host or ip is not serialized and gives null, as a JSONException also
      // does.
      if(this.host != null && this.ip != null) {
         try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("").intern(), this.host);
            json.put(StringDecoder.decode("").intern(), this.ip);
            if(this.latency != 2147483647L) {
               json.put(StringDecoder.decode("").intern(), this.latency);
            }

            json.put(StringDecoder.decode("").intern(), this.port);
            if(this.expireTime != -1L) {
               json.put(StringDecoder.decode("").intern(), this.expireTime);
            }

            json.put(StringDecoder.decode("").intern(), this.available);
            // The constant 1 matches the version field.
            json.put(StringDecoder.decode("").intern(), 1);
            return json;
         } catch (JSONException error) {
            return null;
         }
      } else {
         return null;
      }
   }

   private boolean isValid() {
      // Age check: with addressTtl 60000 and expireTime 1000, the ip stays valid until the clock
      // passes 61000, as long as useCount is still 0.
      return this.ip != null && System.currentTimeMillis() - this.expireTime <= CacheConfig.addressTtl && this.useCount <= 0;
   }

   private void setAvailable(boolean available) {
      this.available = available;
   }

   private void setExpireTime(long expireTime) {
      this.expireTime = expireTime;
   }

   private void setIp(String ip) {
      this.ip = ip;
   }

   private void setLatency(long latency) {
      this.latency = latency;
   }

   private void setPort(int port) {
      this.port = port;
   }

   private String getIp() {
      return this.ip;
   }

   private int getPort() {
      return this.port;
   }

   private void clearAddress() {
      this.ip = null;
      this.useCount = 0;
      this.available = true;
   }
}
