package com.igexin.push.message;

/** Type 0: the keep-alive ping the client sends and the server answers; it has no body. */
public final class LoginPayload extends PushPacket {
    public LoginPayload() {
        this.type = 0;
    }

    @Override
    public final void parse(byte[] payload) {
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }
}
