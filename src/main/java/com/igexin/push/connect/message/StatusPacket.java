package com.igexin.push.connect.message;

import com.igexin.push.message.PushPacket;

/** Type 97: the server's connection status; 0 asks the client to reconnect. */
public class StatusPacket extends PushPacket {
    public int status;

    public StatusPacket() {
        this.type = 97;
    }

    @Override
    public final void parse(byte[] payload) {
        this.status = payload != null && payload.length > 0 ? payload[0] : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) status};
    }
}
