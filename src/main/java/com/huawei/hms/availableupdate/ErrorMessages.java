/*
 * Maps numeric update error codes to fixed message strings.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.Hc16f83c0;

public final class ErrorMessages {

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1000:
                return Hc16f83c0._se_v1("").intern();
            case 1201:
                return Hc16f83c0._se_v1("").intern();
            case 1202:
                return Hc16f83c0._se_v1("").intern();
            case 1203:
                return Hc16f83c0._se_v1("").intern();
            case 2000:
                return Hc16f83c0._se_v1("").intern();
            case 2100:
                return Hc16f83c0._se_v1("").intern();
            case 2101:
                return Hc16f83c0._se_v1("").intern();
            case 2201:
                return Hc16f83c0._se_v1("").intern();
            case 2202:
                return Hc16f83c0._se_v1("").intern();
            case 2203:
                return Hc16f83c0._se_v1("").intern();
            case 2204:
                return Hc16f83c0._se_v1("").intern();
            // Any code outside the eleven listed, such as 1500, gets a shared prefix with the
            // number appended, so an unknown code can still be identified from the message.
            default:
                return Hc16f83c0._se_v1("").intern() + errorCode;
        }
    }
}
