package com.xiaomi.stats.cache;

import android.content.Context;

import com.xiaomi.push.ReportUtils;
import com.xiaomi.stats.model.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The event store: events are kept by category and channel, and flushed to the stats server. */
public class EventCache implements EventStore {
    private final Context context;
    private HashMap<String, ArrayList<BaseEvent>> cache;

    public EventCache(Context context) {
        this.context = context;
    }

    @Override
    public void setCache(HashMap<String, ArrayList<BaseEvent>> cache) {
        this.cache = cache;
    }

    @Override
    public void add(BaseEvent event) {
        if (cache == null || event == null) {
            return;
        }
        String key = event.category + "#" + event.channel;
        ArrayList<BaseEvent> events = cache.get(key);
        if (events == null) {
            events = new ArrayList<>();
            cache.put(key, events);
        }
        events.add(event);
    }

    @Override
    public void flush() {
        if (cache == null || cache.isEmpty()) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (ArrayList<BaseEvent> events : cache.values()) {
            for (BaseEvent event : events) {
                lines.add(event.toJsonString());
            }
        }
        cache.clear();
        ReportUtils.uploadEvents(context, lines);
    }
}
