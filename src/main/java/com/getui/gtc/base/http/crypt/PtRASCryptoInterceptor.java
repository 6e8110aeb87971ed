package com.getui.gtc.base.http.crypt;

/** The crypt step of device-info requests. */
public final class PtRASCryptoInterceptor extends CryptoInterceptor {
    public PtRASCryptoInterceptor(String appSecret, String appKey) {
        super("pt", appSecret, appKey);
    }
}
