package com.igexin.base.runtime.event;

public interface Listener {
    void onEvent(Class event);
}
