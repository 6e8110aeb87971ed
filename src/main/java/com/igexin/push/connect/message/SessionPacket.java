package com.igexin.push.connect.message;

import com.igexin.push.message.PushPacket;

/** Type 20: the server's answer to the login; 1 means the session is ready. */
public class SessionPacket extends PushPacket {
    public int result;

    public SessionPacket() {
        this.type = 20;
    }

    @Override
    public final void parse(byte[] payload) {
        this.result = payload != null && payload.length > 0 ? payload[0] : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) result};
    }
}
