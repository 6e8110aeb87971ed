package com.vivo.push.config;

import java.security.PublicKey;

/** Signs data with the device key and checks signatures. */
public interface Signer {
    String sign(String data);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey publicKey, byte[] signed);
}
