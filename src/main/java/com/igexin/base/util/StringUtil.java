package com.igexin.base.util;

import com.igexin.push.helper.CryptoUtils;

import java.security.MessageDigest;

public final class StringUtil {
    private StringUtil() {
    }

    /** MD5 of the text as 32 lowercase hex digits, or null when it can't be made. */
    public static String getMD5(String text) {
        try {
            return CryptoUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes())).toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        return CryptoUtils.toHex(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        return CryptoUtils.hexToBytes(hex);
    }
}
