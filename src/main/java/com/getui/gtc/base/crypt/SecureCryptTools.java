package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** AES with a key made once per install and kept in the app's private preferences. */
public final class SecureCryptTools {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static volatile SecureCryptTools instance;
    private final SecretKey key;

    private SecureCryptTools() throws Exception {
        SharedPreferences prefs = GtcProvider.context().getSharedPreferences("gtc_secure", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            stored = Base64.encodeToString(CryptTools.generateKey("AES", 128).getEncoded(), Base64.NO_WRAP);
            prefs.edit().putString("key", stored).commit();
        }
        key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
    }

    public static SecureCryptTools getInstance() throws Exception {
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    /** A random IV followed by the cipher text. */
    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] cipher = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        byte[] out = new byte[16 + cipher.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(cipher, 0, out, 16, cipher.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        byte[] cipher = new byte[data.length - 16];
        System.arraycopy(data, 16, cipher, 0, cipher.length);
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(data, 0, 16), cipher);
    }
}
