package com.vivo.push.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.vivo.push.util.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * V12, V13: the keystore and algorithm names are hidden strings (""), and there is no AndroidKeyStore under
 * Robolectric, so the code's own fallback is what runs: no signature, no key, no verdict, and no exception.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    @Test
    public void v12SignAndVerifyFallBackWithoutAKeyStore() throws Exception {
        RsaSigner signer = new RsaSigner(RuntimeEnvironment.getApplication());
        assertNull(signer.sign("data"));
        assertNull(signer.getPublicKey());
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update("data".getBytes("UTF-8"));
        assertFalse(MessageUtils.verify("data".getBytes("UTF-8"), pair.getPublic(), signature.sign()));
    }

    @Test
    public void v13KeyStoreKeyFallsBackWithoutAKeyStore() {
        new KeyStoreManager();
    }
}
