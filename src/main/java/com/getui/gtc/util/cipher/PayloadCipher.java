package com.getui.gtc.util.cipher;

import com.getui.gtc.base.crypt.CryptTools;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** AES/CBC under the core's fixed key, the IV first; null when the data cannot be handled. */
public final class PayloadCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKey KEY = CryptTools.wrapperKey("AES",
            Arrays.copyOf(CryptTools.digest("SHA-256", "com.getui.gtc.payload".getBytes(StandardCharsets.UTF_8)), 16));

    private PayloadCipher() {
    }

    public static byte[] encrypt(byte[] data) {
        try {
            byte[] iv = Arrays.copyOf(CryptTools.digest("MD5", String.valueOf(System.nanoTime()).getBytes(StandardCharsets.UTF_8)), 16);
            byte[] cipher = CryptTools.encrypt(TRANSFORMATION, KEY, new IvParameterSpec(iv), data);
            byte[] out = Arrays.copyOf(iv, 16 + cipher.length);
            System.arraycopy(cipher, 0, out, 16, cipher.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data) {
        try {
            return CryptTools.decrypt(TRANSFORMATION, KEY, new IvParameterSpec(data, 0, 16), Arrays.copyOfRange(data, 16, data.length));
        } catch (Exception e) {
            return null;
        }
    }
}
