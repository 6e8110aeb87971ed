/*
 * Owns one OkHttp RealConnectionPool built from a count, a duration and its unit; the no-argument
 * constructor uses 5 and 5 minutes.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.connection.RealConnectionPool;

public final class ExpiringCacheHolder {

   public final RealConnectionPool cache;

   public ExpiringCacheHolder() {
      this(5, 5L, TimeUnit.MINUTES);
   }

   public ExpiringCacheHolder(int size, long ttlValue, TimeUnit ttlUnit) {
      this.cache = new RealConnectionPool(size, ttlValue, ttlUnit);
   }

}
