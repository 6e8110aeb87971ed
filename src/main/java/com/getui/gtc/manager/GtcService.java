/*
 * Runs as a singleton that owns one background HandlerThread and funnels SDK registration,
 * client-id callback registration and config-entry removal onto it. The tasks therefore run one at
 * a time in the order they are posted. The constructor starts the thread and initializes client
 * ids, config loading and report scheduling on the caller's thread. It then posts a task that
 * registers this module's own SdkInfo through StubCache. The public methods return at once; their
 * work and any errors happen later on the handler thread, where throwables are logged, not
 * rethrown.
 */
package com.getui.gtc.manager;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.entity.ConfigSet;
import com.getui.gtc.loader.StubCache;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.settings.ConfigLoader;

import java.util.Arrays;
import java.util.Map;

public final class GtcService {

    public final StubCache client;
    private final Handler handler;

    private GtcService() {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not running.
        HandlerThread handlerThread = new HandlerThread(
                Hc16f83c0._se_v1("").intern());
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.client = StubCache.InstanceHolder.getInstance();
        // Runs synchronously before the posted task, which later reads ClientIdManager.appId and
        // clientId on the handler thread.
        ClientIdManager.initialize();
        ConfigLoader.InstanceHolder.getInstance();
        com.getui.gtc.a.ReportScheduler.scheduleAll();
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    SdkInfo.Builder sdk = new SdkInfo.Builder()
                            .moduleName(Hc16f83c0._se_v1("").intern())
                            .version(Hc16f83c0._se_v1("").intern())
                            .appid(ClientIdManager.appId)
                            .cid(ClientIdManager.clientId)
                            .psUrl(String.format(Hc16f83c0._se_v1("").intern(), 
                                    ServerManager.getServer(Hc16f83c0._se_v1("").intern())));
                    // The extra stub is added only when the named class can be loaded.
                    // ClassNotFoundException is ignored, so registration goes ahead without it.
                    try {
                        Class.forName(Hc16f83c0._se_v1("").intern());
                        sdk.addStub(Hc16f83c0._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignore) {
                    }
                    client.register(sdk.build());
                } catch (Throwable t) {
                    LogUtil.warn(t);
                }
            }
        });
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public GtcService(byte b1) {
        this();
    }

    /**
     * 静态内部类
     */
    public static final class Holder {
        /**
         * The holder-class idiom creates the instance on the first getInstance call, and JVM class
         * initialization guarantees exactly one instance even with concurrent callers.
         */
        private static final GtcService instance = new GtcService();

        public static GtcService getInstance() {
            return instance;
        }
    }

    /**
     * Returns whatever clientId holds at call time, which may be set before the posted task runs.
     * The callback is registered later, on the handler thread.
     */
    public final String requestId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ClientIdManager.registerCallback(callback);
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
        return ClientIdManager.clientId;
    }

    public final void register(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    client.register(info);
                } catch (Throwable t) {
                    LogUtil.warn(t);
                }
            }
        });
    }

    /**
     * For each id, scans the stored config groups for the first whose parsed ConfigSet contains
     * that id. It registers that item's url with the client, removes the item, writes the set back
     * and saves the group. Then it moves on to the next id.
     */
    public final void removeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A null array does nothing. An empty array only logs.
                    if (ids == null) {
                        return;
                    }
                    LogUtil.debug(Hc16f83c0._se_v1("").intern() + Arrays.toString(ids));
                    for (int id : ids) {
                        Map<String, Map<String, String>> all = ConfigManager.getAllConfigs(GtcProvider.context());
                        // A null result ends the whole task, so the remaining ids are not
                        // processed.
                        if (all == null) {
                            return;
                        }
                        for (Map.Entry<String, Map<String, String>> stringMapEntry : all.entrySet()) {
                            Map<String, String> configMap = stringMapEntry.getValue();
                            if (configMap == null) {
                                continue;
                            }
                            ConfigSet configSet = ConfigSet.parse(configMap);
                            if (configSet == null) {
                                continue;
                            }
                            ConfigSet.ConfigItem configItem = configSet.getItem(id);
                            if (configItem == null) {
                                continue;
                            }
                            LogUtil.debug(Hc16f83c0._se_v1("").intern() + id
                                    + Hc16f83c0._se_v1("").intern());
                            client.register(configItem.url);
                            configSet.items.remove(id);
                            // The updated set is serialized as JSON into configMap under a fixed
                            // key. The map is then saved under its original group key.
                            configMap.put(Hc16f83c0._se_v1("").intern(), configSet.toJson());
                            ConfigManager.saveConfig(GtcProvider.context(),
                                    stringMapEntry.getKey(), configMap);
                            // Stops scanning groups after the first match, so an id held in
                            // several groups is removed from only one of them per call.
                            break;
                        }
                    }
                } catch (Throwable t) {
                    LogUtil.warn(t);
                }
            }
        });
    }

}
