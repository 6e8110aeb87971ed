package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

public interface DiskCache {

    @Nullable
    CacheKey lookup(CacheSource key) throws IOException;

    void update(CacheKey cacheKey, CacheKey cacheKey2);

    @Nullable
    CacheEditor openWriter(CacheKey cacheKey) throws IOException;

    void setListener(CacheStrategy cacheEventListener);

    void evict(CacheSource cacheSource) throws IOException;

    void flush();
}
