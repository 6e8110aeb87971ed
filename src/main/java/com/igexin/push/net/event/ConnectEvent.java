package com.igexin.push.net.event;

import com.igexin.base.core.model.BaseMessage;

/** Handed to the result bus when the socket to the push server is up. */
public final class ConnectEvent extends BaseMessage {
    public static final int TYPE = 1001;

    @Override
    public final int getType() {
        return TYPE;
    }
}
