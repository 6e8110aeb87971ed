package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes log lines: each byte XOR the key's bytes in turn, then Base64 (one line). */
class ByteEncoder {
    private final byte[] key;

    ByteEncoder(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    String encode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
