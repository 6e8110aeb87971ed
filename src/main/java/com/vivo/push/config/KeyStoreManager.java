/*
 * Opens a key store and gets a symmetric key from it. If nothing is stored under the alias, it
 * creates a 256-bit encrypt/decrypt key; otherwise it loads the stored one. The constructor runs
 * both steps in order, and the key is cached in a field so later lookups skip the store. Every
 * failure is logged and swallowed, so a failed step leaves the store or the key null instead of
 * throwing.
 */
package com.vivo.push.config;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreManager implements KeyManager {

    private KeyStore keyStore;
    private SecretKey secretKey;
    

    public KeyStoreManager() {
        initKeyStore();
        getOrCreateSecretKey();
    }


    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            // Loading with a null parameter must happen before any alias or entry lookup; if it
            // fails, keyStore may stay null.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private SecretKey getOrCreateSecretKey() {
        try {
            if(secretKey != null) {
                return secretKey;
            }
            SecretKey key;
            // A lookup failure also returns false, which sends control to key generation rather
            // than loading.
            if(!hasKeyAlias()) {
                // No stored key yet: generate a new 256-bit key inside the keystore
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(StringDecoder.decode("").intern(),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(StringDecoder.decode("").intern())
                        .setEncryptionPaddings(StringDecoder.decode("").intern())
                        .setKeySize(256)
                        .build();
                keyGenerator.init(keySpec);
                key = keyGenerator.generateKey();
            } else {
                key = loadSecretKey();
            }
            secretKey = key;
            return secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }

    private boolean hasKeyAlias() {
        try {
            // A store left null by a failed constructor load is retried here on each check.
            if(keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return false;
    }

    private SecretKey loadSecretKey() {
        try {
            String alias = StringDecoder.decode("").intern();
            // If no entry exists or it is not a secret-key entry, the cast or the next call throws
            // and null is returned.
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
            return secretKeyEntry.getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }
}
