package com.igexin.base.util;

import java.security.MessageDigest;

public final class KeyUtils {
    private KeyUtils() {
    }

    /** RC4 key from the seed the server sent: the seed's SHA-256, or the seed itself if that fails. */
    public static byte[] deriveKey(byte[] seed) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(seed);
        } catch (Exception e) {
            return seed;
        }
    }
}
