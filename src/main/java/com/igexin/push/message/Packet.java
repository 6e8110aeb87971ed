package com.igexin.push.message;

/** One frame of the wire protocol: its header values and the body bytes. */
public final class Packet {
    public byte type;
    public int length;
    public int command;
    public int flags;
    public int encryptType;
    public byte options;
    public byte headerSize;
    public byte[] body;

    public final void setBody(byte[] body) {
        this.body = body;
        this.length = body == null ? 0 : body.length;
    }

    public final void parse(byte[] body) {
        setBody(body);
    }
}
