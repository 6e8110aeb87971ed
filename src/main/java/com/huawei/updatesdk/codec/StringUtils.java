/*
 * Text helpers for URL encoding, hex digests of strings and bytes, wrapper checks and hex
 * decoding. md5HexLowerCase builds on md5HexOfString, which turns the text into bytes and passes
 * them to md5Hex; along that chain, encoding or hashing failures become a logged null instead of
 * an exception.
 */
package com.huawei.updatesdk.codec;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class StringUtils {
    public static String urlEncode(String str) {
        if (str == null)
            return null;
        try {
            // Encodes with the charset named by the decoded string, then applies three literal,
            // non-regex replacements in sequence, so each later one sees the output of the earlier
            // ones.
            String temp = URLEncoder.encode(str, StringDecoder._se_v1("").intern());
            String str1 = StringDecoder._se_v1("").intern();
            String str2 = StringDecoder._se_v1("").intern();
            String str3 = StringDecoder._se_v1("").intern();
            String str4 = StringDecoder._se_v1("").intern();
            temp = temp.replace(str1, str2).replace(str3, str4);
            String str5 = StringDecoder._se_v1("").intern();
            String str6 = StringDecoder._se_v1("").intern();
            return temp.replace(str5, str6);
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public static String md5HexOfString(String aStr) {
        if (TextUtils.isEmpty(aStr))
            return null;
        byte[] data = null;
        try {
            data = aStr.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        }
        return md5Hex(data);
    }

    /**
     * Digests with the algorithm named by the decoded string and formats each result byte with a
     * decoded pattern under Locale.ENGLISH, so the output does not depend on the device locale.
     */
    public static String md5Hex(byte[] data) {
        String tag = StringDecoder._se_v1("").intern();
        MessageDigest messageDigest;
        StringBuilder sb;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            messageDigest.update(data);
            sb = new StringBuilder(256);
            for (byte b : messageDigest.digest())
                sb.append(String.format(Locale.ENGLISH, StringDecoder._se_v1("").intern(), new Object[]{Byte.valueOf(b)}));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern());
            return null;
        } catch (IllegalFormatException e) {
            ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern());
            return null;
        } catch (Exception e) {
            ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern());
            return null;
        }
    }

    public static String md5HexLowerCase(String str) {
        String md5Hex = md5HexOfString(str);
        if (md5Hex == null)
            return null;
        // A null from the digest chain passes through unchanged, so callers still need their own
        // null check.
        return md5Hex.toLowerCase(Locale.getDefault());
    }

    public static boolean isWrapped(String str) {
        // Null gives false; otherwise surrounding whitespace is trimmed before checking that the
        // text starts with one decoded marker and ends with another.
        return (str != null && str.trim().startsWith(StringDecoder._se_v1("").intern()) && str.trim().endsWith(StringDecoder._se_v1("").intern()));
    }

    /**
     * Reads two characters per byte and ignores a trailing odd character, so "ABC" yields one
     * byte.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.toCharArray().length / 2];
        for (int i = 0; i < result.length; i++) {
            // Example: "7F80" gives 0x7F = 127, kept as is, then 0x80 = 128, which becomes -128 so
            // Byte.valueOf can parse it.
            int value = Character.digit(hex.toCharArray()[i * 2], 16) << 4 | Character.digit(hex.toCharArray()[i * 2 + 1], 16);
            // shift into the signed byte range
            if (value > 127)
                value -= 256;
            result[i] = Byte.valueOf(String.valueOf(value)).byteValue();
        }
        return result;
    }
}
