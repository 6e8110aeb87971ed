package com.igexin.base.runtime.event;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry<L extends Listener> {
    private final CopyOnWriteArrayList<L> listeners = new CopyOnWriteArrayList<L>();

    public final void add(L listener) {
        listeners.add(listener);
    }

    public final void fire(Class event) {
        for (L listener : listeners) {
            listener.onEvent(event);
        }
    }
}
