package com.igexin.base.codec;

import android.text.TextUtils;

import com.igexin.base.core.stream.ByteUtils;

public final class CodecUtils {
    private CodecUtils() {
    }

    public static byte[] compress(byte[] data) {
        return ByteUtils.compress(data);
    }

    /** The value, or the fallback when there is none. */
    public static String encode(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static boolean sameValue(String first, String second) {
        return TextUtils.equals(first, second);
    }
}
