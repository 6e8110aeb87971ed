/*
 * Converts between byte arrays and hex text, generates 128-bit symmetric keys, builds RSA public
 * keys from Base64 X.509 data, and keeps a key in PushGlobals.secretKeyBytes. generateAndStoreKey
 * fills that field with a fresh key and writes hex of a SecurityHelper transform of it to
 * preferences through SpHelper. loadStoredKey consults preferences only while the field is still
 * null. It decodes the hex with the same nibble logic as hexToBytes, passes the bytes through
 * Rc4Cipher with PushGlobals.storageKey, and caches the result. toHex writes two lowercase digits
 * per byte and hexToBytes reads two characters per byte, so the two pair up.
 */
package com.igexin.push.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushGlobals;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * 加密/解密工具类。
 */
public final class CryptoUtils {

    /**
     * Used as the preference default and as the "nothing stored" sentinel in loadStoredKey and
     * hexToBytes.
     */
    private static final String emptyValue = "";
    public static final String empty = "";

    /**
     * 十六进制字符转换为对应数值。
     */
    private static byte charToNibble(char c) {
        // indexOf returns the position of c in the string StringDecoder returns, so that string's
        // order defines each nibble value; a character not in it gives -1, which casts to byte
        // 0xFF.
        return (byte) StringDecoder._se_v1("").intern().indexOf(c);
    }

    /**
     * 生成 128 位密钥并以十六进制返回。
     */
    private static String generateKeyHex() throws NoSuchAlgorithmException {
        String algorithm = StringDecoder._se_v1("").intern();
        KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
        int keySize = 128;
        kgen.init(keySize);
        SecretKey secretKey = kgen.generateKey();
        byte[] keyBytes = secretKey.getEncoded();
        return toHex(keyBytes);
    }

    /**
     * 字节数组转十六进制字符串。
     */
    public static String toHex(byte[] bytes) {
        // bytes[i] & 0xFF maps a signed byte to 0..255, so -1 becomes 255 and prints as "ff"
        // rather than the "ffffffff" the int form would give.
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int curInt = bytes[i] & 0xFF;
                String hex = Integer.toHexString(curInt);
                // Single-digit values are zero-padded, e.g. 10 gives "a" and is written "0a",
                // keeping exactly two characters per byte as hexToBytes expects.
                if (hex.length() < 2) sb.append(0);
                sb.append(hex);
            }
            return sb.toString();
        }
        // Null or empty input yields null, not an empty string, so callers must handle null.
        return null;
    }

    /**
     * 裁剪文件至 16 字节块倍数。
     */
    private static void trimToBlockSize(RandomAccessFile file) throws IOException {
        long length = file.length();
        // Drops a trailing partial 16-byte block: a length of 37 gives mod 5 and is cut to 32,
        // while exact multiples, including 0, are left alone.
        long mod = length % 16;
        if (mod < 16 && mod > 0) {
            file.setLength(length - mod);
        }
    }

    /**
     * 使用 RSA 公钥对数据加密。
     */
    private static byte[] rsaEncrypt(String data) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        String rsaProd = StringDecoder._se_v1("").intern();
        byte[] prodKeyBytes = Base64.decode(rsaProd, Base64.DEFAULT);
        String rsaAlgo = StringDecoder._se_v1("").intern();
        KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgo);
        // The Base64-decoded bytes are parsed as an X.509 SubjectPublicKeyInfo structure.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(prodKeyBytes);
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        String rsaTrans = StringDecoder._se_v1("").intern();
        Cipher cipher = Cipher.getInstance(rsaTrans);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        // The whole input is encrypted in one doFinal call, so the encoded data must fit in one
        // RSA block after padding, or IllegalBlockSizeException is thrown.
        byte[] output = cipher.doFinal(
                data.getBytes(StringDecoder._se_v1("").intern()));
        toHex(output);
        return output;
    }

    /**
     * 从 Base64 编码字符串解析 RSA 公钥。
     */
    private static RSAPublicKey parsePublicKey(String base64Key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Same parsing as in rsaEncrypt but with a caller-supplied key; bad Base64 makes
        // Base64.decode throw IllegalArgumentException, and a bad key spec throws
        // InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        String rsaAlgo = StringDecoder._se_v1("").intern();
        KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgo);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * 生成密钥并持久化到 SharedPreferences。
     */
    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        String algorithm = StringDecoder._se_v1("").intern();
        KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
        kgen.init(128);
        SecretKey secretKey = kgen.generateKey();
        // The raw key is cached before anything is written, so for the rest of the process
        // loadStoredKey returns it without reading preferences.
        PushGlobals.secretKeyBytes = secretKey.getEncoded();
        // What gets persisted is the hex of the bytes SecurityHelper.decryptBytes returns for the
        // key, not the raw key bytes kept in memory.
        byte[] binaryContent = SecurityHelper.decryptBytes(PushGlobals.secretKeyBytes);
        String tempHex = toHex(binaryContent);
        Context context = PushGlobals.appContext;
        String PREF = StringDecoder._se_v1("").intern();
        SpHelper.putValue(context, PREF, tempHex);
        SpHelper.getValue(PushGlobals.appContext, PREF, emptyValue);
    }

    /**
     * 从 SharedPreferences 读取存储的密钥。
     */
    private static byte[] loadStoredKey() {
        // Preferences are read only when no key is cached; once the field is set, every later call
        // returns it directly.
        if (PushGlobals.secretKeyBytes == null) {
            String hexValue = (String) SpHelper.getValue(
                    PushGlobals.appContext,
                    StringDecoder._se_v1("").intern(),
                    emptyValue);
            // A missing or empty preference leaves the field null, so the method returns null.
            if (!TextUtils.isEmpty(hexValue)) {
                byte[] result = null;
                if (hexValue != null && !hexValue.equals(emptyValue)) {
                    String upperHex = hexValue.toUpperCase();
                    // An odd-length value drops its last character: 33 characters decode to 16
                    // bytes.
                    int arrLength = upperHex.length() / 2;
                    char[] hexChars = upperHex.toCharArray();
                    byte[] decoded = new byte[arrLength];
                    for (int i = 0; i < arrLength; i++) {
                        int idx = i * 2;
                        byte high = charToNibble(hexChars[idx]);
                        // The compound shift narrows back to byte: nibble 10 becomes 160 (0xA0),
                        // and ORing with low nibble 5 gives 0xA5.
                        high <<= 4;
                        byte low = charToNibble(hexChars[idx + 1]);
                        decoded[i] = (byte)(low | high);
                    }
                    result = decoded;
                }
                // The decoded bytes are cached only after the Rc4Cipher pass with
                // PushGlobals.storageKey, so callers get that output, not the stored bytes.
                PushGlobals.secretKeyBytes = com.igexin.base.core.crypto.Rc4Cipher.encryptRc4(result, PushGlobals.storageKey);
            }
        }
        return PushGlobals.secretKeyBytes;
    }

    /**
     * 十六进制字符串转字节数组。
     */
    public static byte[] hexToBytes(String hex) {
        // Null and empty input both return null.
        if (hex != null && !hex.equals(emptyValue)) {
            // Upper-casing first means lowercase input, such as toHex output, is looked up in
            // upper case by charToNibble.
            String upperHex = hex.toUpperCase();
            int length = upperHex.length() / 2;
            char[] hexChars = upperHex.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int idx = i * 2;
                byte high = charToNibble(hexChars[idx]);
                high <<= 4;
                byte low = charToNibble(hexChars[idx + 1]);
                result[i] = (byte)(low | high);
            }
            return result;
        }
        return null;
    }
}
