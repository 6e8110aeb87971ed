package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseEvent;

import java.util.HashMap;

/** Session stats kept in memory, persisted to files, and uploaded from them. */
public interface CacheStore {
    void flushFiles();

    void addEvent(BaseEvent event);

    void setEntries(HashMap<String, HashMap<String, BaseEvent>> entries);

    void persist();
}
