package com.igexin.push.net.event;

import com.igexin.base.core.model.BaseMessage;

/** Handed to the result bus when the socket, reader and writer are all closed. */
public final class DisconnectEvent extends BaseMessage {
    public static final int TYPE = 1002;

    @Override
    public final int getType() {
        return TYPE;
    }
}
