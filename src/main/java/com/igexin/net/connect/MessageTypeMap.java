package com.igexin.net.connect;

/** Message value less one to the ConnectHandler case that handles it. */
public final class MessageTypeMap {
    public static final int[] codeMap = {1, 1, 3, 4, 5, 6, 6, 0};

    private MessageTypeMap() {
    }
}
