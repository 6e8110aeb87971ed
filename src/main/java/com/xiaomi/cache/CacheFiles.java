/*
 * Keeps per-key numeric event totals in plain text files, one line per key holding an encoded
 * event key and a duration/count pair. mergeRecords takes an exclusive lock on a companion file
 * beside the target, loads the existing lines through readMap, adds incoming durations and counts
 * to matching keys, and rewrites the whole file through writeMap. readRecords takes the same kind
 * of lock and turns each valid line back into a NumericEvent via parseEvent and parseCounts,
 * returning JSON strings. Both paths log errors instead of throwing, so callers get partial or
 * empty results.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IoUtils;
import com.xiaomi.stats.model.BaseEvent;
import com.xiaomi.stats.model.NumericEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The storage of cache files.
 */

public final class CacheFiles {
    /**
     * Joins category, channel, subCategory and resultCode with one decoded separator; mergeRecords
     * uses the result as the file key, and StatsCache uses it as the in-memory key, so events with
     * equal keys are summed together.
     */
    public static String encodeKey(NumericEvent event) {
        String split = StringDecoder._se_v1("").intern();
        return event.category + split + event.channel + split
        + event.subCategory + split + event.resultCode;
    }

    /**
     * Returns an empty list for an empty path or a missing file; otherwise each line with a
     * non-empty key part and counts part, whose key parses into an event, becomes one JSON string.
     */
    public static List<String> readRecords(String path) {
        List<String> snapshots = new ArrayList<String>();

        if (TextUtils.isEmpty(path)) {
            return snapshots;
        }
        if(!new File(path).exists()){
            return snapshots;
        }

        FileLock fileLock = null;
        BufferedReader reader = null;
        File tmpFile = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // The lock is taken on a companion file (path plus a decoded suffix), not on the data
            // file, so this method and mergeRecords serialize on the same lock file; the companion
            // is deleted in finally.
            tmpFile = new File(path + StringDecoder._se_v1("").intern());
            IoUtils.createFile(tmpFile);
            randomAccessFile = new RandomAccessFile(tmpFile, StringDecoder._se_v1("").intern());
            FileChannel channel = randomAccessFile.getChannel();
            // Blocks until the exclusive lock is granted.
            fileLock = channel.lock();

            reader = new BufferedReader(new FileReader(path));
            String line = null;

            while ((line = reader.readLine()) != null) {
                String[] datas = line.split(StringDecoder._se_v1("").intern());
                if (datas.length < 2
                        || TextUtils.isEmpty(datas[0])
                || TextUtils.isEmpty(datas[1])) {
                    continue;
                }

                NumericEvent ne = parseEvent(datas[0]);
                long[] params = null;
                if (ne != null) {
                    // Counts are parsed only for a valid event; a counts part with fewer than two
                    // fields yields {0, 0}, so the line is still reported with zero duration and
                    // count, while a non-numeric field gives null and drops the line.
                    params = parseCounts(datas[1]);
                }
                if (ne == null || params == null) {
                    ne = null;
                } else {
                    ne.duration = params[0];
                    ne.count = params[1];
                }
                if (ne != null) {
                    snapshots.add(ne.toJsonString());
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            // The companion file is deleted even when reading failed.
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
            IoUtils.closeQuietly(randomAccessFile);
            IoUtils.closeQuietly(reader);
            if (tmpFile != null) {
                tmpFile.delete();
            }
        }

        return snapshots;
    }

    /**
     * Deletes any existing file and writes each entry as key, separator, value on its own line, so
     * keys absent from the map are lost; a null or empty map leaves the file untouched.
     */
    private static void writeMap(String path, HashMap<String, String> m) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (m == null || m.size() == 0) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(file));

            for (String k : m.keySet()) {
                String v = m.get(k);
                writer.write(k + StringDecoder._se_v1("").intern() + v);
                writer.newLine();
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Merge events to the path. After events is combined with the file, must to write the file.
     */
    public static void mergeRecords(String path, BaseEvent[] events) {
        if (events.length <= 0) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        FileLock fileLock = null;
        File tmpFile = null;
        RandomAccessFile randomAccessFile = null;
        try {
            tmpFile = new File(path + StringDecoder._se_v1("").intern());
            IoUtils.createFile(tmpFile);
            randomAccessFile = new RandomAccessFile(tmpFile, StringDecoder._se_v1("").intern());
            FileChannel channel = randomAccessFile.getChannel();
            fileLock = channel.lock();

            // Reading under the lock means the totals include whatever another writer stored, and
            // writeMap finishes before the lock is released.
            HashMap<String, String> kvs = readMap(path);

            int cacheDataLength = events.length;
            for (int index = 0; index < cacheDataLength; index++) {
                // Null elements are skipped, as are events with an empty key, non-positive
                // duration or negative count.
                NumericEvent iEvent = (NumericEvent) events[index];
                if (iEvent == null) {
                    continue;
                }
                String k = encodeKey(iEvent);
                long duration = iEvent.duration;
                long count = iEvent.count;
                if (TextUtils.isEmpty(k) || duration <= 0 || count < 0) {
                    continue;
                }

                String hisSnapCache = kvs.get(k);
                boolean usePlainSnap = TextUtils.isEmpty(hisSnapCache);

                String split = StringDecoder._se_v1("").intern();
                String snapCache = null;
                // Example: stored duration 10 and count 2 plus event duration 5 and count 1 are
                // stored as 15 and 3; a missing or unparseable stored pair, or one with zero
                // duration or negative count, is replaced by the event's own pair.
                if (usePlainSnap) {
                    snapCache = duration + split + count;
                } else {
                    long hisDuration = 0;
                    long hisCount = 0;
                    long[] hisParams = parseCounts(hisSnapCache);
                    if (hisParams != null && hisParams[0] > 0 && hisParams[1] >= 0) {
                        hisDuration = hisParams[0];
                        hisCount = hisParams[1];
                    }

                    if (hisDuration > 0 && hisCount >= 0) {
                        long newDuration = duration + hisDuration;
                        long newCount = count + hisCount;

                        snapCache = newDuration + split + newCount;
                    } else {
                        snapCache = duration + split + count;
                    }
                }
                kvs.put(k, snapCache);
            }

            // Rewrites the whole file, keeping keys this batch did not touch.
            writeMap(path, kvs);
        } catch (Throwable e) {
            // Any Throwable ends the merge with an info log that does not include the exception.
            Logger.logInfo(StringDecoder._se_v1("").intern());
        } finally {
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
            IoUtils.closeQuietly(randomAccessFile);
        }
    }

    /**
     * Parses the first two fields after splitting as duration and count; fewer than two fields
     * leaves {0, 0}, while a null input or non-numeric field returns null.
     */
    private static long[] parseCounts(String countString) {
        long[] counts = new long[]{0, 0};
        try {
            String[] dataCounts = countString.split(StringDecoder._se_v1("").intern());
            if (dataCounts.length >= 2) {
                counts[0] = Long.parseLong(dataCounts[0].trim());
                counts[1] = Long.parseLong(dataCounts[1].trim());
            }
        } catch (Exception e) {
            counts = null;
            Logger.logError(e);
        }

        return counts;
    }

    /**
     * Called only from mergeRecords under its lock; counts strings are kept unparsed, and a
     * repeated key keeps its last line.
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> snapCaches = new HashMap<String, String>();

        if (TextUtils.isEmpty(path)) {
            return snapCaches;
        }

        File file = new File(path);
        if (!file.exists()) {
            return snapCaches;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = null;

            while ((line = reader.readLine()) != null) {
                String[] data = line.split(StringDecoder._se_v1("").intern());
                if (data.length < 2 || TextUtils.isEmpty(data[0]) || TextUtils.isEmpty(data[1])) {
                    continue;
                }
                snapCaches.put(data[0], data[1]);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return snapCaches;
    }

    /**
     * Requires at least four non-empty fields; category, subCategory and resultCode must be
     * integers, channel stays text. ne is created before parsing, so a non-integer field returns a
     * partly filled event rather than null.
     */
    private static NumericEvent parseEvent(String eventString) {
        NumericEvent ne = null;
        try {
            String[] params = TextUtils.isEmpty(eventString) ? null : eventString.split(
                    StringDecoder._se_v1("").intern());
            if (params == null || params.length < 4 || TextUtils.isEmpty(params[0])
                    || TextUtils.isEmpty(params[1])
                    || TextUtils.isEmpty(params[2]) || TextUtils.isEmpty(params[3])) {
                return ne;
            }

            ne = new NumericEvent();
            ne.category = Integer.parseInt(params[0]);
            ne.channel = params[1];
            ne.subCategory = Integer.parseInt(params[2]);
            ne.resultCode = Integer.parseInt(params[3]);
        } catch (Exception e) {
            Logger.logInfo(StringDecoder._se_v1("").intern());
        }

        return ne;
    }
}
