package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the signed rule of a notification: the sign value is AES/ECB/PKCS5 over the rule JSON, Base64, under the
 * first 16 bytes of SHA-256 of the package sign. Returns null when it cannot be opened.
 */
public class SignatureUtils {
    public static String getSignature(String packageSign, String signValue) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(packageSign.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            return new String(cipher.doFinal(Base64.decode(signValue, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
