package com.igexin.push.message;

import java.nio.charset.StandardCharsets;

/** Type 37: a server command, a JSON text. */
public final class ActionPayload extends PushPacket {
    public String json;

    public ActionPayload() {
        this.type = 37;
    }

    @Override
    public final void parse(byte[] payload) {
        this.json = payload == null ? null : new String(payload, StandardCharsets.UTF_8);
    }

    @Override
    public final byte[] encode() {
        return json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
    }
}
