package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.log.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands config changes to the registered listeners. */
public final class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void registerCallback(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterCallback(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String sdkId, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            try {
                listener.onConfigChanged(sdkId, config);
            } catch (Throwable t) {
                LogHelper.logWarning(t);
            }
        }
    }
}
