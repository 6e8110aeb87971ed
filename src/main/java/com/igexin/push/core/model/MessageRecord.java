package com.igexin.push.core.model;

/** An upstream message kept until the server has it: its id, JSON, kind, last send time and retries. */
public final class MessageRecord {
    public long id;
    public String data;
    public byte type;
    public long time;
    public int retries;

    public MessageRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
