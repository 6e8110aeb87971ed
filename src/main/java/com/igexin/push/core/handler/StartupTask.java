package com.igexin.push.core.handler;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.message.AckPacket;

/** Type 5, the server's receipt for an upstream message: the message leaves the cache. */
public final class StartupTask extends BaseAction {
    @Override
    public boolean onEvent(Object obj) {
        if (obj instanceof AckPacket) {
            MessageStore.getInstance().deleteById(((AckPacket) obj).number, true);
        }
        return true;
    }
}
