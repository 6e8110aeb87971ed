package unnamed;

import java.util.concurrent.TimeUnit;

public final class ExpiringCacheHolder {

   public final ExpiringCache cache;

   public ExpiringCacheHolder() {
      this(5, 5L, TimeUnit.MINUTES);
   }

   public ExpiringCacheHolder(int size, long ttlValue, TimeUnit ttlUnit) {
      this.cache = new ExpiringCache(size, ttlValue, ttlUnit);
   }

}
