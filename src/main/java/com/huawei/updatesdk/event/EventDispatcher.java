/*
 * Broadcasts update outcomes to listeners held in one shared registry. Callers register and
 * unregister listeners through getDispatcher(), and the singleton's notify methods pass a fixed
 * int event code plus the UpdateInfo to every registered listener. Every access to the listener
 * list is synchronized on the list itself, so registration, removal and dispatch never interleave.
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.support.intent.UpdateInfo;
import com.huawei.updatesdk.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    /**
     * The registry keeps listeners in insertion order and ignores null or already-present
     * listeners, so a listener added twice is still notified only once per event.
     */
    private static ListenerRegistry dispatcher = new ListenerRegistry() {
        private final List<EventListener> listeners = new ArrayList<EventListener>();

        @Override
        public void dispatch(int event, UpdateInfo updateInfo) {
            synchronized (listeners) {
                // Listeners run synchronously on the notifying thread, in registration order,
                // while the list lock is held.
                for (EventListener listener : listeners) {
                    listener.onEvent(event, updateInfo);
                }
            }
        }

        @Override
        public void add(EventListener eventListener) {
            synchronized (listeners) {
                if (eventListener == null || listeners.contains(eventListener)) return;
                try {
                    listeners.add(eventListener);
                } catch (UnsupportedOperationException e) {
                    ErrorLogger.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                } catch (ClassCastException e) {
                    ErrorLogger.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                } catch (IllegalArgumentException e) {
                    ErrorLogger.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                }
            }
        }

        @Override
        public void remove(EventListener eventListener) {
            synchronized (listeners) {
                try {
                    // Removing a listener that is not registered, or null, leaves the list
                    // unchanged.
                    listeners.remove(eventListener);
                } catch (UnsupportedOperationException e) {
                    ErrorLogger.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                }
            }
        }
    };

    private EventDispatcher() {
    }

    public static ListenerRegistry getDispatcher() {
        return dispatcher;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * Listeners tell outcomes apart only by the code: 0 for updated, 1 for installed, 2 for
     * failed.
     */
    public void notifyInstalled(UpdateInfo updateInfo) {
        dispatcher.dispatch(1, updateInfo);
    }

    public void notifyUpdated(UpdateInfo updateInfo) {
        dispatcher.dispatch(0, updateInfo);
    }

    public void notifyFailed(UpdateInfo updateInfo) {
        dispatcher.dispatch(2, updateInfo);
    }
}
