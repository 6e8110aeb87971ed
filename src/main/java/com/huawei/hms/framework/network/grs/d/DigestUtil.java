package com.huawei.hms.framework.network.grs.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * digest utils
 */
public class DigestUtil {
    private static final String TAG = "";

    private static final Pattern MASKABLE_CHAR =
        Pattern.compile(StringDecoder._se_v1("").intern());

    /**
     * Get hash code from a String
     *
     * @param value to be hash coded
     * @return the hash code
     */
    public static String digest(String value) {
        return digest(value, StringDecoder._se_v1("").intern());
    }

    /**
     * Encrypt a String with MessageDigest
     *
     * @param value to be hash coded
     * @param algorithm of MessageDigest
     * @return the hashcode String
     */
    private static String digest(String value, String algorithm) {
        String charsetName = StringDecoder._se_v1("").intern();
        byte[] valueBytes;
        try {
            valueBytes = value.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(valueBytes);
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hexString.append(StringDecoder._se_v1("").intern());
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * replace every second matching char of the string with a mask
     *
     * @param value to be replace
     * @return result string
     */
    public static String mask(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        int size = value.length();
        String mask = StringDecoder._se_v1("").intern();
        if (size == 1) {
            return mask;
        }
        StringBuffer hexString = new StringBuffer();
        int i = 1;
        for (int j = 0; j < value.length(); j++) {
            String c = "" + value.charAt(j);
            if (MASKABLE_CHAR.matcher(c).matches()) {
                if (i % 2 == 0) {
                    c = mask;
                }
                i = i + 1;
            }
            hexString.append(c);
        }
        return hexString.toString();
    }
}
