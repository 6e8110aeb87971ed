package com.igexin.base.crypto;

import com.igexin.base.core.crypto.Rc4Cipher;
import com.igexin.push.core.PushGlobals;

/** Encrypts the push core's stored blobs: RC4 under a key made from the app's package name. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    private static byte[] key() {
        return PushGlobals.context.getPackageName().getBytes();
    }

    public static byte[] encrypt(byte[] data) {
        return Rc4Cipher.rc4(data, key());
    }

    public static byte[] decrypt(byte[] data) {
        return Rc4Cipher.rc4(data, key());
    }
}
