/*
 * Encrypts a byte array with a key taken from a string's default-charset bytes, after checking the
 * key and the input.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

public final class KeyedCipher {

    public static byte[] encrypt(byte[] plain, String keyString) {
        return encryptWithKey(plain, keyString.getBytes());
    }

    private static byte[] encryptWithKey(final byte[] plain, final byte[] keybuf) {

        boolean key_valid = true;
        int keylen, invild_code_cnt;
        keylen = keybuf.length;

        // The key must be 1 to 256 bytes with at most three bytes equal to 0x0E; a fourth such
        // byte rejects it, as does an empty or oversized key.
        if (keylen > 0 && keylen <= 256) {
            invild_code_cnt = 0;
            for (int i = 0; i < keylen; i++) {
                if ((keybuf[i] & 0xFF) == 0xE) {
                    invild_code_cnt += 1;
                    if (invild_code_cnt > 3) {
                        key_valid = false;
                        break;
                    }
                }
            }
        } else {
            key_valid = false;
        }

        if (!key_valid) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }

        // Empty input is rejected before any cipher is built.
        if (plain.length <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }

        String algothlim = StringDecoder.decode("").intern();
        SecretKey key = CryptTools.wrapperKey(algothlim, keybuf);
        try {
            return CryptTools.encrypt(algothlim, key, null, plain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
