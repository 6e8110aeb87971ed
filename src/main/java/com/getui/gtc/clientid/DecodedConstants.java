/*
 * Holds two strings made at class initialization by Base64-decoding decoded text and converting
 * the bytes with the platform default charset.
 */
package com.getui.gtc.clientid;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

public final class DecodedConstants {
    public static final String primaryValue = new String(Base64.decode(StringDecoder.decode("").intern(), Base64.DEFAULT));
    public static final String secondaryValue = new String(Base64.decode(StringDecoder.decode("").intern(), Base64.DEFAULT));
}
