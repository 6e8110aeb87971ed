/*
 * Declares a response cache keyed by request. lookup returns null on a miss, openWriter may return
 * null for a response it won't store, and update refreshes a cached entry from a network response.
 * Entries can be evicted, pending data flushed, and a listener attached.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

public interface DiskCache {

    @Nullable
    Response lookup(Request request) throws IOException;

    void update(Response cached, Response network);

    @Nullable
    CacheEditor openWriter(Response response) throws IOException;

    void setListener(CacheStrategy cacheEventListener);

    void evict(Request request) throws IOException;

    void flush();
}
