/*
 * Keeps a per-channel list of push server addresses, restoring it from two persisted JSON strings
 * at construction and falling back to the configured default host list when the stored list is
 * missing, expired, malformed or names a host outside the defaults. Each address gets a
 * ConnectionProbe in `entries`, guarded by entryLock, while `domains` maps host to fully parsed
 * address and `state` holds the ordered address list plus retry, fetch-time and phase fields.
 * Subclasses choose the channel type and the probe listener. startEntries submits probes to a
 * shared thread pool, saveToStorage and saveSettings write list and state back to ConfigStore
 * under the channel's primary or secondary slot, and scheduleSave debounces the list write by five
 * seconds on a background handler thread.
 */
package com.igexin.push.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.net.PushMessenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract so that each subclass fixes one channel; isPrimaryChannel uses that choice to pick the
 * ConfigStore slot for every read-back and write.
 */
public abstract class DomainCache {
    private static final String TAG;
    private Handler handler;
    /**
     * Insertion-ordered host-to-probe map; updateDomains relies on this order, dropping the
     * earliest-added probes first and reusing the rest by position.
     */
    public final Map<String, ConnectionProbe> entries;
    /**
     * Host-to-address map filled from persisted entries that carry full fields and by addDomain;
     * updateDomains and resetToFirst empty it before rebuilding.
     */
    public final Map<String, ServerAddress> domains;
    private final Object domainLock;
    private final Object entryLock;
    /**
     * Wall-clock millis of the last save, start or restore, measured against CacheConfig.ttlMillis
     * for freshness; loadDefaults sets it to 0 so a default list always counts as old.
     */
    public long lastUpdateTime;
    public CacheState state;

    /**
     * Sorts addresses by ascending latency: with latencies 120 and 45 compare returns 75, so the
     * 45 entry sorts first.
     */
    private final Comparator<Map.Entry<String, ServerAddress>> entryComparator = new Comparator<Map.Entry<String, ServerAddress>>() {
        private static int byLatency(Map.Entry<String, ServerAddress> entry, Map.Entry<String, ServerAddress> entry2) {
            return (int) (entry.getValue().getLatency() - entry2.getValue().getLatency());
        }

        @Override
        public final int compare(Map.Entry<String, ServerAddress> entry, Map.Entry<String, ServerAddress> entry2) {
            return (int) (entry.getValue().getLatency() - entry2.getValue().getLatency());
        }
    };

    public abstract int getChannelType();

    public abstract LinkListener getStrategy();

    /**
     * The first argument is the persisted address list and the second the persisted state; the
     * body applies the same checks as loadCache and loadSettings. When
     * SDKUrlConfig.hasMultipleXfr() is false neither is read and only the defaults load.
     */
    public DomainCache(String domains, String settings) {
        this.entries = new LinkedHashMap();
        this.domains = new HashMap();
        this.domainLock = new Object();
        this.entryLock = new Object();
        this.state = new CacheState();
        if (SDKUrlConfig.hasMultipleXfr()) {
            if (!TextUtils.isEmpty(domains)) {
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject(domains);
                } catch (JSONException unused) {
                }
                // An unparsable or empty JSON object leaves jSONObject null or zero-length, which
                // goes to the defaults.
                if (jSONObject != null && jSONObject.length() != 0) {
                    String decode = StringDecoder.decode("").intern();
                    if (jSONObject.has(decode)) {
                        try {
                            this.lastUpdateTime = jSONObject.getLong(decode);
                        } catch (JSONException unused2) {
                        }
                    }
                    // Math.abs makes a clock set backwards count as age by distance: with
                    // ttlMillis of 3,600,000 and a save 1,000,000 ms away in either direction, the
                    // stored list is still used.
                    if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) < CacheConfig.ttlMillis) {
                        String decode2 = StringDecoder.decode("").intern();
                        JSONArray jSONArray = null;
                        if (jSONObject.has(decode2)) {
                            try {
                                jSONArray = jSONObject.getJSONArray(decode2);
                            } catch (JSONException unused3) {
                            }
                        }
                        if (jSONArray != null && jSONArray.length() != 0) {
                            List<String> hosts = readHosts(jSONArray);
                            if (!hosts.isEmpty()) {
                                List<String> defaultXfrList = SDKUrlConfig.getDefaultXfrList();
                                ArrayList arrayList = new ArrayList(defaultXfrList);
                                // retainAll keeps only the default hosts that also appear in the
                                // stored list, so equal sizes mean each stored host is a default:
                                // defaults [a,b,c] with stored [a,b] keeps [a,b] (2 == 2,
                                // accepted), while stored [a,d] keeps [a] (1 != 2, defaults load).
                                // A stored duplicate such as [a,a] also fails, since retained [a]
                                // has size 1.
                                arrayList.retainAll(hosts);
                                if (arrayList.size() == hosts.size()) {
                                    PushLog.log(TAG + StringDecoder.decode("").intern());
                                    // Accepted: entries, domains and state are rebuilt from the
                                    // stored JSON objects, not from the host strings.
                                    parseEntries(jSONArray);
                                } else {
                                    PushLog.log(TAG + StringDecoder.decode("").intern());
                                    arrayList.clear();
                                    defaultXfrList.clear();
                                    hosts.clear();
                                    // Rejected: the stored list is discarded and the channel's
                                    // stored slot is overwritten inside loadDefaults.
                                    loadDefaults();
                                }
                            } else {
                                loadDefaults();
                            }
                        } else {
                            loadDefaults();
                        }
                    } else {
                        loadDefaults();
                    }
                } else {
                    loadDefaults();
                }
            } else {
                loadDefaults();
            }
            if (!TextUtils.isEmpty(settings)) {
                JSONObject jSONObject2 = null;
                try {
                    jSONObject2 = new JSONObject(settings);
                } catch (JSONException unused4) {
                }
                // Bad or empty settings JSON leaves state at the values CacheState starts with.
                if (jSONObject2 == null || jSONObject2.length() == 0) {
                    return;
                }
                String decode3 = StringDecoder.decode("").intern();
                if (jSONObject2.has(decode3)) {
                    try {
                        // Each settings field is read on its own, so a missing or mistyped one
                        // keeps its previous value without stopping the others.
                        this.state.retries = jSONObject2.getInt(decode3);
                    } catch (JSONException unused5) {
                    }
                }
                String decode4 = StringDecoder.decode("").intern();
                if (jSONObject2.has(decode4)) {
                    try {
                        this.state.lastFetch = jSONObject2.getLong(decode4);
                    } catch (JSONException unused6) {
                    }
                }
                String decode5 = StringDecoder.decode("").intern();
                if (jSONObject2.has(decode5)) {
                    try {
                        this.state.nextFetch = jSONObject2.getLong(decode5);
                    } catch (JSONException unused7) {
                    }
                }
                String decode6 = StringDecoder.decode("").intern();
                if (jSONObject2.has(decode6)) {
                    try {
                        this.state.phase = CacheState.Phase.fromValue(jSONObject2.getInt(decode6));
                        // A restored PENDING phase also raises the dirty flag.
                        if (this.state.phase == CacheState.Phase.PENDING) {
                            this.state.dirty.set(true);
                            return;
                        }
                        return;
                    } catch (JSONException unused8) {
                        return;
                    }
                }
                return;
            }
            return;
        }
        loadDefaults();
    }

    /**
     * Resets lastUpdateTime, overwrites this channel's stored list slot through setExtraKey when
     * the channel's global key is non-null, then builds one address per default host. Each host
     * string carries its port as the third ByteUtils.split field; parseInt or a short split throws
     * and the exception propagates to the caller.
     */
    private void loadDefaults() {
        this.lastUpdateTime = 0L;
        if (isPrimaryChannel()) {
            if (PushGlobals.primaryKey != null) {
                ConfigStore.getInstance().setExtraKey(StringDecoder.decode("").intern(), true);
            }
        } else if (PushGlobals.secondaryKey != null) {
            ConfigStore.getInstance().setExtraKey(StringDecoder.decode("").intern(), false);
        }
        List<String> defaultXfrList = SDKUrlConfig.getDefaultXfrList();
        ArrayList arrayList = new ArrayList();
        for (String str : defaultXfrList) {
            ServerAddress serverAddress = new ServerAddress(str, Integer.parseInt(ByteUtils.split(str)[2]));
            // Probes are created only when there is more than one default host; with a single
            // host, state receives the address but entries stays empty.
            if (defaultXfrList.size() > 1) {
                createEntry(serverAddress);
            }
            arrayList.add(serverAddress);
        }
        // state.apply receives the addresses in default-list order.
        this.state.apply(arrayList);
        // The list returned by getDefaultXfrList is emptied once its hosts are copied into
        // ServerAddress objects.
        defaultXfrList.clear();
    }

    private static List<String> defaultHosts() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Method form of the constructor's list restore: empty input, bad JSON, an expired timestamp,
     * no array, no readable hosts or a host outside the defaults all end in loadDefaults.
     */
    private void loadCache(String cache) {
        if (TextUtils.isEmpty(cache)) {
            loadDefaults();
            return;
        }
        JSONArray jSONArray = null;
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(cache);
        } catch (JSONException unused) {
        }
        if (jSONObject != null && jSONObject.length() != 0) {
            String decode = StringDecoder.decode("").intern();
            if (jSONObject.has(decode)) {
                try {
                    this.lastUpdateTime = jSONObject.getLong(decode);
                } catch (JSONException unused2) {
                }
            }
            // Expiry is checked before the array is read, so an old list is never parsed.
            if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) >= CacheConfig.ttlMillis) {
                loadDefaults();
                return;
            }
            String decode2 = StringDecoder.decode("").intern();
            if (jSONObject.has(decode2)) {
                try {
                    jSONArray = jSONObject.getJSONArray(decode2);
                } catch (JSONException unused3) {
                }
            }
            if (jSONArray != null && jSONArray.length() != 0) {
                List<String> hosts = readHosts(jSONArray);
                if (hosts.isEmpty()) {
                    loadDefaults();
                    return;
                }
                List<String> defaultXfrList = SDKUrlConfig.getDefaultXfrList();
                ArrayList arrayList = new ArrayList(defaultXfrList);
                arrayList.retainAll(hosts);
                if (arrayList.size() == hosts.size()) {
                    PushLog.log(TAG + StringDecoder.decode("").intern());
                    parseEntries(jSONArray);
                    return;
                }
                PushLog.log(TAG + StringDecoder.decode("").intern());
                arrayList.clear();
                defaultXfrList.clear();
                hosts.clear();
                loadDefaults();
                return;
            }
            loadDefaults();
            return;
        }
        loadDefaults();
    }

    /**
     * Collects one string field from each array element; the first element that is not an object
     * or lacks the field stops the loop, and the hosts read so far are returned. If the third of
     * five elements fails, two hosts are returned, and the size check against the defaults then
     * compares with 2.
     */
    private static List<String> readHosts(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                arrayList.add(jSONObject.getString(StringDecoder.decode("").intern()));
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Each element is parsed fully through parseAddress and registered in domains; when that
     * yields null, only the host string is used through addressFromHost. Either way a probe is
     * created and the address queued for state.apply.
     */
    private void parseEntries(JSONArray jSONArray) {
        String hostKey = StringDecoder.decode("").intern();
        String errorMessage = StringDecoder.decode("").intern();
        List<ServerAddress> list = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ServerAddress address = parseAddress(jSONObject);
                if (address != null) {
                    this.domains.put(address.getHost(), address);
                } else {
                    try {
                        address = addressFromHost(jSONObject.getString(hostKey));
                    } catch (Exception e) {
                        PushLog.log(TAG + errorMessage + e.toString());
                        this.domains.clear();
                        loadDefaults();
                        return;
                    }
                }
                if (address != null) {
                    createEntry(address);
                    list.add(address);
                }
            }
            this.state.apply(list);
        } catch (Exception e2) {
            PushLog.log(TAG + errorMessage + e2.toString());
        }
    }

    /**
     * Returns null when the host field is absent so the caller can take the host-only path; every
     * other field is optional and keeps the ServerAddress default. A present field of the wrong
     * type throws JSONException to the caller.
     */
    private static ServerAddress parseAddress(JSONObject jSONObject) throws JSONException {
        String decode = StringDecoder.decode("").intern();
        if (!jSONObject.has(decode)) {
            return null;
        }
        ServerAddress serverAddress = new ServerAddress();
        serverAddress.setHost(jSONObject.getString(decode));
        String decode2 = StringDecoder.decode("").intern();
        if (jSONObject.has(decode2)) {
            serverAddress.port = jSONObject.getInt(decode2);
        }
        String decode3 = StringDecoder.decode("").intern();
        if (jSONObject.has(decode3)) {
            serverAddress.ip = jSONObject.getString(decode3);
        }
        String decode4 = StringDecoder.decode("").intern();
        if (jSONObject.has(decode4)) {
            serverAddress.latency = jSONObject.getLong(decode4);
        }
        String decode5 = StringDecoder.decode("").intern();
        if (jSONObject.has(decode5)) {
            serverAddress.expireTime = jSONObject.getLong(decode5);
        }
        String decode6 = StringDecoder.decode("").intern();
        if (jSONObject.has(decode6)) {
            serverAddress.available = jSONObject.getBoolean(decode6);
        }
        return serverAddress;
    }

    /**
     * Restores the retry count, both fetch times and the phase from the settings JSON; fields are
     * read one by one, and invalid or empty input changes nothing.
     */
    private void loadSettings(String settings) {
        if (TextUtils.isEmpty(settings)) {
            return;
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(settings);
        } catch (JSONException unused) {
        }
        if (jSONObject != null && jSONObject.length() != 0) {
            String decode = StringDecoder.decode("").intern();
            if (jSONObject.has(decode)) {
                try {
                    this.state.retries = jSONObject.getInt(decode);
                } catch (JSONException unused2) {
                }
            }
            String decode2 = StringDecoder.decode("").intern();
            if (jSONObject.has(decode2)) {
                try {
                    this.state.lastFetch = jSONObject.getLong(decode2);
                } catch (JSONException unused3) {
                }
            }
            String decode3 = StringDecoder.decode("").intern();
            if (jSONObject.has(decode3)) {
                try {
                    this.state.nextFetch = jSONObject.getLong(decode3);
                } catch (JSONException unused4) {
                }
            }
            String decode4 = StringDecoder.decode("").intern();
            if (jSONObject.has(decode4)) {
                try {
                    this.state.phase = CacheState.Phase.fromValue(jSONObject.getInt(decode4));
                    if (this.state.phase == CacheState.Phase.PENDING) {
                        this.state.dirty.set(true);
                    }
                } catch (JSONException unused5) {
                }
            }
        }
    }

    /**
     * Builds an address from the host string alone, taking the port from its third split field; a
     * non-numeric or missing field throws.
     */
    private static ServerAddress addressFromHost(String str) {
        ServerAddress serverAddress = new ServerAddress();
        String[] split = ByteUtils.split(str);
        serverAddress.setHost(str);
        serverAddress.port = Integer.parseInt(split[2]);
        return serverAddress;
    }

    /**
     * Overwrites both the primary and the secondary stored list slot with the same value,
     * whichever channel calls it.
     */
    public static void clearStorage() {
        ConfigStore configStore = ConfigStore.getInstance();
        String key = StringDecoder.decode("").intern();
        configStore.setExtraKey(key, true);
        ConfigStore.getInstance().setExtraKey(key, false);
    }

    /**
     * Probes start with connected set only on the secondary channel. An existing probe for the
     * same host is replaced in the map without being stopped.
     */
    private void createEntry(ServerAddress serverAddress) {
        ConnectionProbe connectionProbe = new ConnectionProbe();
        connectionProbe.connected = getChannelType() == CacheConfig.ChannelType.SECONDARY;
        connectionProbe.setListener(getStrategy());
        connectionProbe.address = serverAddress;
        synchronized (this.entryLock) {
            this.entries.put(serverAddress.getHost(), connectionProbe);
        }
    }

    /**
     * Linear scan under entryLock; returns null when no key matches, including for a null
     * argument.
     */
    public final ConnectionProbe findEntry(String str) {
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectionProbe> entry : this.entries.entrySet()) {
                if (entry.getKey().equals(str)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    /**
     * After registering the address, the shared order is re-sorted with the state's comparator and
     * its index reset to 0, both under orderLock so readers never see a half-sorted list.
     */
    public final void addDomain(ServerAddress serverAddress) {
        synchronized (this.domainLock) {
            this.domains.put(serverAddress.getHost(), serverAddress);
        }
        CacheState cacheState = this.state;
        synchronized (cacheState.orderLock) {
            cacheState.index = 0;
            Collections.sort(cacheState.order, cacheState.comparator);
        }
    }

    private void clearDomains() {
        synchronized (this.domainLock) {
            this.domains.clear();
        }
    }

    // Returns true once the cache is older than the refresh window; otherwise schedules the heartbeat once.
    private boolean checkExpired() {
        long elapsed = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
        long ttl = CacheConfig.ttlMillis;
        // Stale means older than twice the TTL minus 3600: with ttlMillis of 3,600,000 that
        // threshold is 7,196,400 ms.
        if (elapsed >= 2L * ttl - 3600L) {
            PushLog.log(TAG + StringDecoder.decode("").intern() + ttl / 1000L + StringDecoder.decode("").intern());
            HeartbeatTask.running.set(true);
            return true;
        }
        // getAndSet lets only the first caller that finds the flag clear schedule the task; later
        // callers skip it until the flag is cleared elsewhere.
        if (!HeartbeatTask.running.getAndSet(true)) {
            // With elapsed 1,000,000 and ttl 3,600,000 the delay is 2,600,000 ms; past the TTL but
            // below the stale threshold, abs gives elapsed minus ttl, for example 1,000,000 ms at
            // elapsed 4,600,000.
            long delay = Math.abs(ttl - elapsed);
            HeartbeatTask.getInstance().setDelay(delay, TimeUnit.MILLISECONDS);
            PushLog.log(TAG + StringDecoder.decode("").intern() + delay);
        }
        return false;
    }

    /**
     * Makes the same stale-or-schedule decision as checkExpired and, when stale, restarts every
     * probe, which also stamps lastUpdateTime and so resets the age.
     */
    public final void refreshIfStale() {
        long elapsed = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
        long ttl = CacheConfig.ttlMillis;
        boolean stale = false;
        if (elapsed >= (ttl * 2) - 3600) {
            PushLog.log(TAG + StringDecoder.decode("").intern() + (ttl / 1000) + StringDecoder.decode("").intern());
            HeartbeatTask.running.set(true);
            stale = true;
        } else {
            boolean andSet = HeartbeatTask.running.getAndSet(true);
            if (!andSet) {
                long delay = Math.abs(ttl - elapsed);
                HeartbeatTask.getInstance().setDelay(delay, TimeUnit.MILLISECONDS);
                PushLog.log(TAG + StringDecoder.decode("").intern() + delay);
            }
        }
        if (!stale) {
            PushLog.log(TAG + StringDecoder.decode("").intern());
        } else {
            PushLog.log(TAG + StringDecoder.decode("").intern());
            startEntries();
        }
    }

    /**
     * Each probe's listener is cleared before it is stopped; startEntries sets the listener again,
     * and only probes with a listener get submitted.
     */
    public final void resetEntries() {
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectionProbe> entry : this.entries.entrySet()) {
                entry.getValue().setListener(null);
                entry.getValue().stop();
            }
        }
    }

    /**
     * Stops all probes and rebuilds entries and state from the default hosts, reusing existing
     * probes by position. With 5 probes and 3 defaults the 2 earliest probes are detached and
     * removed and the other 3 are re-pointed at the defaults in order; with 2 probes and 3
     * defaults both are reused and a third is created.
     */
    public final void updateDomains() {
        resetEntries();
        clearDomains();
        List<String> defaultXfrList = SDKUrlConfig.getDefaultXfrList();
        synchronized (this.entryLock) {
            // size is the count before any removal; the i2 < size test below stays in range
            // because the surplus was removed first, leaving arrayList exactly as long as the
            // defaults.
            int size = this.entries.size();
            if (defaultXfrList.size() < size) {
                int size2 = size - defaultXfrList.size();
                Iterator<Map.Entry<String, ConnectionProbe>> it = this.entries.entrySet().iterator();
                int i = 0;
                while (it.hasNext() && i < size2) {
                    it.next().getValue().detach();
                    it.remove();
                    i++;
                }
            }
            ArrayList arrayList = new ArrayList(this.entries.values());
            this.entries.clear();
            ArrayList arrayList2 = new ArrayList();
            for (int i2 = 0; i2 < defaultXfrList.size(); i2++) {
                ServerAddress serverAddress = new ServerAddress();
                String[] split = ByteUtils.split(defaultXfrList.get(i2));
                serverAddress.setHost(defaultXfrList.get(i2));
                serverAddress.port = Integer.parseInt(split[2]);
                if (i2 < size) {
                    ConnectionProbe connectionProbe = (ConnectionProbe) arrayList.get(i2);
                    connectionProbe.address = serverAddress;
                    this.entries.put(serverAddress.getHost(), connectionProbe);
                } else {
                    // createEntry takes entryLock again; this works because Java monitors are
                    // reentrant for the holding thread.
                    createEntry(serverAddress);
                }
                arrayList2.add(serverAddress);
            }
            this.state.apply(arrayList2);
        }
    }

    /**
     * Detaches and removes every probe and leaves state holding only the first default host; an
     * empty default list makes get(0) throw.
     */
    public final void resetToFirst() {
        resetEntries();
        clearDomains();
        List<String> defaultXfrList = SDKUrlConfig.getDefaultXfrList();
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectionProbe> entry : this.entries.entrySet()) {
                entry.getValue().detach();
            }
            this.entries.clear();
            ArrayList arrayList = new ArrayList();
            ServerAddress serverAddress = new ServerAddress();
            String[] split = ByteUtils.split(defaultXfrList.get(0));
            serverAddress.setHost(defaultXfrList.get(0));
            serverAddress.port = Integer.parseInt(split[2]);
            arrayList.add(serverAddress);
            this.state.apply(arrayList);
            arrayList.clear();
        }
    }

    /**
     * Stamps lastUpdateTime first, then for each probe restores the strategy listener, resets its
     * address and submits a ProbeTask when the listener is non-null. The pool keeps no idle core
     * threads, allows 12 threads and hands tasks over directly through a SynchronousQueue, so a
     * 13th submission while 12 are busy is rejected by the default policy.
     */
    public final void startEntries() {
        this.lastUpdateTime = System.currentTimeMillis();
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectionProbe> entry : this.entries.entrySet()) {
                entry.getValue().setListener(getStrategy());
                if (entry.getValue().address != null) {
                    entry.getValue().address.reset();
                }
                final ConnectionProbe value = entry.getValue();
                // Probes share one lazily created pool
                synchronized (LinkListener.class) {
                    if (value.listener != null) {
                        if (ConnectionProbe.executor == null) {
                            ConnectionProbe.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        value.future = ConnectionProbe.executor.submit(new ProbeTask(value));
                    }
                }
            }
        }
    }

    /**
     * Takes the instance monitor and then entryLock, stamping lastUpdateTime before writing it.
     * The timestamp and array are added before the loop, so an exception while serializing stops
     * the loop but the hosts already added are still stored; addresses whose toJson returns null
     * are skipped.
     */
    public final synchronized void saveToStorage() {
        this.lastUpdateTime = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        synchronized (this.entryLock) {
            try {
                jSONObject.put(StringDecoder.decode("").intern(), this.lastUpdateTime);
                jSONObject.put(StringDecoder.decode("").intern(), jSONArray);
                for (Map.Entry<String, ConnectionProbe> entry : this.entries.entrySet()) {
                    JSONObject jSONObject2 = entry.getValue().address.toJson();
                    if (jSONObject2 != null) {
                        jSONArray.put(jSONObject2);
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Only a non-empty object is written, to the list slot of this channel.
        if (jSONObject.length() > 0) {
            if (isPrimaryChannel()) {
                ConfigStore.getInstance().setExtraKey(jSONObject.toString(), true);
            } else {
                ConfigStore.getInstance().setExtraKey(jSONObject.toString(), false);
            }
        }
    }

    private boolean isPrimaryChannel() {
        return getChannelType() == CacheConfig.ChannelType.PRIMARY;
    }

    /**
     * Only a PENDING to ACTIVE transition releases CoreHelper and marks PushMessenger active; any
     * other phase is only logged.
     */
    public final synchronized void activate() {
        CacheState cacheState = this.state;
        CacheState.Phase phase = cacheState.phase;
        PushLog.log(CacheState.LOG_PREFIX + StringDecoder.decode("").intern() + cacheState.phase);
        if (cacheState.phase == CacheState.Phase.PENDING) {
            cacheState.setPhase(CacheState.Phase.ACTIVE);
            CoreHelper.instance.release();
            PushMessenger.setActive(true);
        }
    }

    /**
     * Unconditionally returns the phase to PENDING, which lets a later activate run its transition
     * again.
     */
    public final synchronized void deactivate() {
        this.state.setPhase(CacheState.Phase.PENDING);
    }

    /**
     * The handler and its thread are created once per instance, with the class monitor preventing
     * two threads from both creating one. Removing callbacks by the same token used in postAtTime
     * debounces saves: calls at 0 ms and 3000 ms lead to a single save at about 8000 ms.
     */
    public final void scheduleSave() {
        synchronized (DomainCache.class) {
            if (this.handler == null) {
                HandlerThread handlerThread = new HandlerThread(StringDecoder.decode("").intern());
                handlerThread.start();
                this.handler = new Handler(handlerThread.getLooper());
            }
        }
        this.handler.removeCallbacksAndMessages(StringDecoder.decode("").intern());
        this.handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Any Throwable from the save is swallowed so it cannot end the handler
                    // thread.
                    DomainCache.this.saveToStorage();
                } catch (Throwable unused) {
                }
            }
        }, StringDecoder.decode("").intern(), SystemClock.uptimeMillis() + 5000);
    }

    /**
     * Writes the same four fields that loadSettings reads back, with the phase stored as its
     * numeric code, through setSecretKey into this channel's settings slot.
     */
    public final synchronized void saveSettings() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode("").intern(), this.state.retries);
            jSONObject.put(StringDecoder.decode("").intern(), this.state.lastFetch);
            jSONObject.put(StringDecoder.decode("").intern(), this.state.nextFetch);
            jSONObject.put(StringDecoder.decode("").intern(), this.state.phase.code);
        } catch (Exception unused) {
        }
        if (jSONObject.length() > 0) {
            if (isPrimaryChannel()) {
                ConfigStore.getInstance().setSecretKey(jSONObject.toString(), true);
            } else {
                ConfigStore.getInstance().setSecretKey(jSONObject.toString(), false);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    static {
        // TAG is a fixed prefix followed by the fully qualified class name, and starts every log
        // line this class writes.
        StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern());
        sb.append(DomainCache.class.getName());
        TAG = sb.toString();
    }
}
