package com.xiaomi.stats.cache;

import com.xiaomi.stats.model.BaseEvent;

import java.util.HashMap;

/** Keeps the session stats until they are flushed to files. */
public interface SessionStore {
    void setCache(HashMap<String, HashMap<String, BaseEvent>> cache);

    void add(BaseEvent event);

    void flush();
}
