package com.igexin.base.util;

import java.util.UUID;

public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        return StringUtil.getMD5(text);
    }

    public static String randomHash() {
        return StringUtil.getMD5(UUID.randomUUID().toString());
    }
}
