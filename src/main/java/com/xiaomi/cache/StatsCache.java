/*
 * Buffers numeric events in memory, persists them to numbered files in external storage, and later
 * uploads and removes those files. setEntries (or setCache) must supply the map before addEvent or
 * persist do anything; addEvent groups events by category and channel and sums duration and count
 * per full key. persist hands each group to CacheFiles.mergeRecords and clears the map, while
 * flushFiles reads each prepared file back with CacheFiles.readRecords, deletes it and passes the
 * JSON lines to ReportUtils.uploadEvents. add, flush and setCache forward to addEvent, persist and
 * setEntries.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ReportUtils;
import com.xiaomi.stats.cache.SessionStore;
import com.xiaomi.stats.model.BaseEvent;
import com.xiaomi.stats.model.NumericEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * A simple implement of CacheStore; it is also the session store of the stats uploader.
 */
public class StatsCache implements CacheStore, SessionStore {
    public Context context;
    /**
     * Outer key is category, a decoded separator and channel; inner key is CacheFiles.encodeKey;
     * null until setEntries is called.
     */
    private HashMap<String, HashMap<String, BaseEvent>> entries;

    public StatsCache(Context context) {
        this.context = context;
    }

    @Override
    public final void flushFiles() {
        String pathname = StringDecoder._se_v1("").intern();
        String suffix = StringDecoder._se_v1("").intern();
        ReportUtils.prepareFiles(context, pathname, suffix);
        File[] fileArrays = ReportUtils.listFiles(context, suffix);
        if (fileArrays != null && fileArrays.length > 0) {
            for (File f : fileArrays) {
                if (f != null) {
                    List<String> rows = CacheFiles.readRecords(f.getAbsolutePath());
                    // The file is deleted right after reading, before its lines are handed to
                    // uploadLines, so its records are not read again.
                    f.delete();
                    uploadLines(rows);
                }
            }
        }
    }

    @Override
    public final void addEvent(BaseEvent e) {
        if (!(e instanceof NumericEvent)) {
            return;
        }
        // Events arriving before setEntries are dropped.
        if (entries == null) {
            return;
        }
        NumericEvent ne = (NumericEvent) e;

        String ck = ne.category + StringDecoder._se_v1("").intern() + ne.channel;
        String k = CacheFiles.encodeKey(ne);
        HashMap<String, BaseEvent> kCache = entries.get(ck);
        if (kCache == null) {
            kCache = new HashMap<String, BaseEvent>();
        }
        NumericEvent hisNumeric = (NumericEvent) kCache.get(k);
        // The incoming event object itself is changed to carry the running totals and replaces the
        // stored one: stored 10/2 plus incoming 5/1 leaves the incoming event at 15/3.
        if (hisNumeric != null) {
            ne.duration += hisNumeric.duration;
            ne.count += hisNumeric.count;
        }
        kCache.put(k, ne);
        entries.put(ck, kCache);
    }

    @Override
    public final void setEntries(HashMap<String, HashMap<String, BaseEvent>> entries) {
        this.entries = entries;
    }

    public void uploadLines(List<String> uploadEvents) {
        ReportUtils.uploadEvents(context, uploadEvents);
    }

    @Override
    public final void persist() {
        if (entries == null) {
            return;
        }
        if(entries.size()>0) {
            for (String ck : entries.keySet()) {
                HashMap<String, BaseEvent> m = entries.get(ck);
                if (m != null && m.size() > 0) {
                    BaseEvent[] events = new BaseEvent[m.size()];
                    m.values()
                            .toArray(events);
                    // The file name comes from the first event, since every event in a group
                    // shares the category and channel the outer key was built from. A non-positive
                    // category or empty channel gives an empty name, so the numbered paths are the
                    // directory path followed by the index.
                    int category = events[0].category;
                    String channel = events[0].channel;

                    String diskCacheName = "";
                    if (category > 0 && !TextUtils.isEmpty(channel)) {
                        diskCacheName = category + StringDecoder._se_v1("").intern() + channel;
                    }

                    String path = null;
                    File externalCacheFile = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
                    // Without an external files directory, path stays null and the group is not
                    // written, yet it is still cleared below.
                    if (externalCacheFile == null) {
                        Logger.logWarning(StringDecoder._se_v1("").intern());
                    } else {
                        if(!externalCacheFile.exists()){
                            externalCacheFile.mkdirs();
                        }
                        File tmpCacheFile = new File(externalCacheFile, diskCacheName);
                        path = tmpCacheFile.getAbsolutePath();
                    }
                    // Use the first of up to 20 numbered cache files that is available.
                    String cachePath = null;
                    if (!TextUtils.isEmpty(path)) {
                        // Tries suffixes 0 to 19 in order; if ReportUtils.isFileAvailable accepts
                        // none, the group is not written.
                        for (int index = 0; index < 20; index++) {
                            String tmpPath = path + index;
                            if (ReportUtils.isFileAvailable(
                                    context,
                                    tmpPath
                            )) {
                                cachePath = tmpPath;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(cachePath)) {
                        CacheFiles.mergeRecords(
                                cachePath,
                                events
                        );
                    }
                }
            }
        }

        // Clears every group whether or not it was written.
        entries.clear();
    }

    @Override
    public final void setCache(HashMap<String, HashMap<String, BaseEvent>> cache) {
        setEntries(cache);
    }

    @Override
    public final void add(BaseEvent event) {
        addEvent(event);
    }

    @Override
    public final void flush() {
        persist();
    }
}
