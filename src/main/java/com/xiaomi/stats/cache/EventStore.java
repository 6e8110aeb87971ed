package com.xiaomi.stats.cache;

import com.xiaomi.stats.model.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps the recorded events until they are flushed to the stats server. */
public interface EventStore {
    void setCache(HashMap<String, ArrayList<BaseEvent>> cache);

    void add(BaseEvent event);

    void flush();
}
