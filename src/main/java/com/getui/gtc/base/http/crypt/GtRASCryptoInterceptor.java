package com.getui.gtc.base.http.crypt;

/** The crypt step of report requests. */
public final class GtRASCryptoInterceptor extends CryptoInterceptor {
    public GtRASCryptoInterceptor(String appSecret, String appKey) {
        super("gt", appSecret, appKey);
    }
}
