package com.igexin.push.extension.mod;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the push SDK's native crypto library (a JNI .so that no registry serves).
 * It does the same kinds of work with the JDK: AES-CBC under keys made from a key and an
 * extra value, HMAC-SHA256 signatures and RSA-OAEP for chunked encryption. Its keys are its own.
 */
public final class SecurityUtils {
    public static boolean loadSuccess = true;
    public static String errorMsg = "";
    private static final byte[] PRIMARY = digest("stand-in primary key".getBytes(StandardCharsets.UTF_8));
    private static final byte[] SECONDARY = digest("stand-in secondary key".getBytes(StandardCharsets.UTF_8));
    private static final byte[] AUXILIARY = "standin1".getBytes(StandardCharsets.UTF_8);
    private static KeyPair rsa;

    private SecurityUtils() {
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] input, byte[] extra) {
        try {
            byte[] material = new byte[key.length + (extra == null ? 0 : extra.length)];
            System.arraycopy(key, 0, material, 0, key.length);
            if (extra != null) {
                System.arraycopy(extra, 0, material, key.length, extra.length);
            }
            byte[] derived = digest(material);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(derived, 0, 16, "AES"), new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hmac(byte[] key, byte[] input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    /** Secondary key. */
    public static byte[] a() {
        return SECONDARY.clone();
    }

    /** HMAC of the input under key and extra. */
    public static byte[] b(byte[] key, byte[] input, byte[] extra) {
        byte[] material = new byte[key.length + extra.length];
        System.arraycopy(key, 0, material, 0, key.length);
        System.arraycopy(extra, 0, material, key.length, extra.length);
        return hmac(material, input);
    }

    /** Encrypts with the secondary key; l() reverses it. */
    public static byte[] c(byte[] key, byte[] input, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, key, input, extra);
    }

    /** Certificate of the secondary key: its digest. */
    public static byte[] d(byte[] key) {
        return digest(key);
    }

    /** Primary key. */
    public static byte[] e() {
        return PRIMARY.clone();
    }

    /** Encrypts with the primary key; g() reverses it. */
    public static byte[] f(byte[] key, byte[] input, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, key, input, extra);
    }

    public static byte[] g(byte[] key, byte[] input, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, key, input, extra);
    }

    /** Public value of the primary key. */
    public static byte[] h(byte[] key) {
        return digest(digest(key));
    }

    /** RSA-OAEP encryption of up to 214 bytes into 256. */
    public static synchronized byte[] i(byte[] input) {
        try {
            if (rsa == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                rsa = generator.generateKeyPair();
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsa.getPublic());
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    /** Auxiliary key id sent in every frame header. */
    public static byte[] j() {
        return AUXILIARY.clone();
    }

    public static byte[] k() {
        return AUXILIARY.clone();
    }

    public static byte[] l(byte[] input, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, SECONDARY, input, extra);
    }

    /** Returns the data when the signature is its HMAC under the secondary key, else null. */
    public static byte[] m(byte[] signature, byte[] data) {
        return Arrays.equals(signature, hmac(SECONDARY, data)) ? data : null;
    }
}
