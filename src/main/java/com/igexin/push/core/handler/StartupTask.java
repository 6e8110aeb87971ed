package com.igexin.push.core.handler;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.message.AckPacket;

/** Type 5: the server acknowledged an upstream message; it leaves the message cache. */
public final class StartupTask extends BaseAction {
    @Override
    public final boolean onEvent(Object obj) {
        if (obj instanceof AckPacket) {
            MessageStore.getInstance().deleteById(((AckPacket) obj).number, false);
        }
        return true;
    }
}
