package com.igexin.net.connect;

/** Messages of the connection Handler; a Message's what is the value less one. */
public final class MessageTypes {
    public static final int HEARTBEAT = 1;
    public static final int RESUME = 2;
    public static final int CONNECTED = 3;
    public static final int FINISHED = 4;
    public static final int ERROR = 5;
    public static final int TIMEOUT = 6;
    public static final int SERIALIZED = 7;
    public static final int RESET = 8;
    private static final int[] CODES = {HEARTBEAT, RESUME, CONNECTED, FINISHED, ERROR, TIMEOUT, SERIALIZED, RESET};

    private MessageTypes() {
    }

    public static int[] codes() {
        return CODES.clone();
    }
}
