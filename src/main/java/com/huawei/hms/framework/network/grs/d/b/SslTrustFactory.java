/*
 * Supplies the two TLS pieces that HttpsConnector installs: a socket factory whose
 * TrustManagerChain is loaded from a certificate file in the app's assets, and a
 * TrustedHostnameVerifier.
 */
package com.huawei.hms.framework.network.grs.d.b;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.TrustManagerChain;
import unnamed.TrustedHostnameVerifier;
import unnamed.TrustedSocketFactory;

public class SslTrustFactory {
    // Builds a socket factory that trusts the certificates stored in the app's assets.
    public static SSLSocketFactory createSocketFactory(Context context) {
        try {
            AssetManager am = context.getAssets();
            // The asset name is a decoded constant, and the opened stream is handed straight to
            // TrustManagerChain.
            InputStream inStream = am.open(StringDecoder.decode("").intern());
            TrustManagerChain trustManager = new TrustManagerChain(inStream, "");
            return new TrustedSocketFactory(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Any I/O or crypto failure is wrapped in an AssertionError, which is an Error, so
            // callers catching IOException or IllegalArgumentException do not stop it.
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        // Each call returns a new verifier instance.
        return new TrustedHostnameVerifier();
    }
}
