package com.vivo.push.util;

import com.vivo.push.config.RsaSigner;

import org.json.JSONObject;

import java.security.PublicKey;
import java.util.Map;

/** Signature checks of messages, and the JSON form of the configuration. */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signed) {
        return new RsaSigner(null).verify(data, publicKey, signed);
    }

    public static String serialize(Map<String, String> values) {
        return values == null ? null : new JSONObject(values).toString();
    }
}
