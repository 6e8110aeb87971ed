package com.heytap.mcssdk.utils;

/** Reads an extra of the push service's Intent: the extras arrive as plain text, a missing one as null. */
public final class ParamDecoder {
    private ParamDecoder() {
    }

    public static String decode(String extra) {
        return extra;
    }
}
