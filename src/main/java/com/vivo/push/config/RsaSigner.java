/*
 * Signs strings with an asymmetric key pair held in a key store, and verifies signatures against a
 * given public key. The constructor loads the store and creates the key pair under a fixed alias
 * if none exists. The private and public keys are later read back from that alias's entry and
 * cached. The store, subject and both keys are static, so every instance shares them, and a cached
 * key is returned whatever context is passed later. Failures are logged and become null or false
 * rather than exceptions.
 */
package com.vivo.push.config;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSigner implements Signer {

    private static KeyStore keyStore;
    private static X500Principal subject;
    private static PublicKey publicKey;
    private static PrivateKey privateKey;
    /**
     * Needed to build the generation spec; with a null context, key generation and private-key
     * lookup give up.
     */
    private Context context;
    
    public RsaSigner(Context context) {
        this.context = context;
        try {
            loadKeyStore();
            generateKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }
    /**
     * Creates the pair only when the alias is absent; the returned pair is discarded, and the
     * getters read the keys back from the store entry under the alias.
     */
    private static void generateKeyPair(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            if(context == null) {
                Logger.debug(tag, "");
                return;
            }
            if(!hasAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 999 years ahead, and subject comes from
                // loadKeyStore, so it is null if that step failed before setting it.
                end.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                    .setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                generator.initialize(spec);
                generator.generateKeyPair();
            } else {
                Logger.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
        }
    }
    
    private static PrivateKey getPrivateKey(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        
        try {
            // Once cached, the key is returned even for a null context.
            if(privateKey != null) {
                return privateKey;
            }
            if(context == null) {
                Logger.debug(tag, StringDecoder.decode("").intern());
                return null;
            }
            if(!hasAlias(alias)) {
                generateKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // Any other entry type, or a missing entry, falls through to a null result.
            if(entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }

    private static void loadKeyStore() {
        try {
            // Each call replaces the shared store, so every new instance reloads it for all
            // instances.
            keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            keyStore.load(null);
            subject = new X500Principal(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static boolean hasAlias(String alias) {
        if(TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if(keyStore == null) {
                loadKeyStore();
            }
            return  keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return false;
    }

    @Override
    public final String sign(String data) {
           String tag = StringDecoder.decode("").intern();
           try {
                // This first lookup also fills the cache, so the call below returns the same key
                // without touching the store.
                if (TextUtils.isEmpty(data) || getPrivateKey(context) == null) {
                    return null;
                }
                byte[] dataByte = data.getBytes(StringDecoder.decode("").intern());
                PrivateKey signingKey = getPrivateKey(context);
                Signature signature = Signature.getInstance(StringDecoder.decode("").intern());
                signature.initSign(signingKey);
                signature.update(dataByte);
                byte[] signatureBytes = signature.sign();
                // Flag 2 is Base64.NO_WRAP, which gives a single line with no line breaks.
                String sign = Base64.encodeToString(signatureBytes, 2);
                // Only the hash code of the input is logged next to the signature.
                Logger.debug(tag, data.hashCode() + StringDecoder.decode("").intern() + sign);
                return sign;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
               return null;
            }
        }

    @Override
    public final PublicKey getPublicKey() {
        String alias = StringDecoder.decode("").intern();
        try {
            if(publicKey != null) {
                return publicKey;
            }
            if(!hasAlias(alias)) {
                generateKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if(entry instanceof KeyStore.PrivateKeyEntry) {
                // The public key comes from the certificate stored with the private-key entry,
                // since the entry holds no public key by itself.
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }

    @Override
    public final boolean verify(byte[] data, PublicKey publicKey, byte[] signed) {
        try {
            Signature signature = Signature.getInstance(StringDecoder.decode("").intern());
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(signed);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return false;
    }
}
