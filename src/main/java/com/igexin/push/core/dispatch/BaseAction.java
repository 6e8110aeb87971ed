package com.igexin.push.core.dispatch;

import com.igexin.push.message.PushPacket;

/** A handler of one incoming packet type; PushDispatcher routes packets to it. */
public abstract class BaseAction {
    public void onInit() {
    }

    public boolean onEvent(Object event) {
        return false;
    }

    public void onDestroy() {
    }

    public boolean isSticky() {
        return false;
    }

    public boolean handlePacket(PushPacket packet) {
        return onEvent(packet);
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
