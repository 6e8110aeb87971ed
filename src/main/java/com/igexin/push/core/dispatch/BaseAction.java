package com.igexin.push.core.dispatch;

import com.igexin.push.message.PushPacket;

/** A handler of one packet type; a packet goes to onEvent unless the handler takes it itself. */
public abstract class BaseAction {
    public void onInit() {
    }

    public boolean onEvent(Object obj) {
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
