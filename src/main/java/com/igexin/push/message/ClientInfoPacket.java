/*
 * Packs four strings, in order app id, app name, client id and device token, into the client info
 * packet body, each behind a one-byte length, and reads them back in the same order. Both
 * constructors turn null into empty strings so that encode can size every field.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

public final class ClientInfoPacket extends PushPacket {
    public static final int TYPE_CODE_6 = 6;

    public String appName;

    public String appId;

    public String clientId;

    public String deviceToken;

    public ClientInfoPacket() {
        super();
        this.type = TYPE_CODE_6;
        headerSize = 20;
        appName = "";
        appId = "";
        clientId = "";
        deviceToken = "";
    }

    public ClientInfoPacket(String appName, String appId,
                            String clientId, String deviceToken) {
        super();
        this.type = TYPE_CODE_6;
        headerSize = 20;
        // Nulls become "" because encode calls getBytes on every field.
        this.appName = appName == null ? "" : appName;
        this.appId = appId == null ? "" : appId;
        this.clientId = clientId == null ? "" : clientId;
        this.deviceToken = deviceToken == null ? "" : deviceToken;
    }

    private String getClientId() {
        return clientId;
    }

    @Override
    public final void clear() {
        // After clear, encode fails on the null fields until they are set again.
        this.appName = null;
        this.appId = null;
        this.clientId = null;
        this.deviceToken = null;
    }

    @Override
    public final void parse(byte[] payload) {
        // One charset name from StringDecoder is used to decode all four fields.
        String enc = StringDecoder._se_v1("").intern();
        // If a field fails to decode or the array is too short, fields already read keep their new
        // values and the rest keep their old ones.
        try {
            int appIdLength = payload[0] & 0xFF;
            appId = new String(payload, 1, appIdLength, enc);
            // Each length byte sits right after the previous string. Example: an app id of 2 bytes
            // and an app name of 1 byte put the client id length at offset 1 + 2 + 2 = 5.
            int appNameLength = payload[appIdLength + 1] & 0xFF;
            appName = new String(payload, appIdLength + 2, appNameLength, enc);
            int cidLength = payload[appNameLength + appIdLength + 2] & 0xFF;
            clientId = new String(payload, appNameLength + appIdLength + 3, cidLength, enc);
            int tokenLength = payload[appNameLength + appIdLength + cidLength + 3] & 0xFF;
            deviceToken = new String(payload, appNameLength + appIdLength + cidLength + 4, tokenLength, enc);
        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        // No-argument getBytes uses the platform default charset, while parse uses the charset
        // from StringDecoder.
        byte[] byteAppId = this.appId.getBytes();
        byte[] byteAppName = this.appName.getBytes();
        byte[] byteClientId = this.clientId.getBytes();
        byte[] byteDeviceToken = this.deviceToken.getBytes();

        // The four extra bytes hold the length prefixes. Example: "ab", "x", "", "t" encode as
        // 2,a,b,1,x,0,1,t, which is eight bytes.
        byte[] bytes = new byte[byteAppId.length + byteAppName.length + byteClientId.length + byteDeviceToken.length + 4];

        // Lengths are cast to a byte and read back unsigned, so each field is limited to 255
        // bytes.
        bytes[0] = (byte) byteAppId.length;
        System.arraycopy(byteAppId, 0, bytes, 1, byteAppId.length);
        bytes[byteAppId.length + 1] = (byte) byteAppName.length;
        System.arraycopy(byteAppName, 0, bytes, byteAppId.length + 2, byteAppName.length);
        bytes[byteAppId.length + 2 + byteAppName.length] = (byte) byteClientId.length;
        System.arraycopy(byteClientId, 0, bytes, byteAppId.length + 3 + byteAppName.length, byteClientId.length);
        bytes[byteAppId.length + 3 + byteAppName.length + byteClientId.length] = (byte) byteDeviceToken.length;
        System.arraycopy(byteDeviceToken, 0, bytes, byteAppId.length + byteAppName.length + byteClientId.length + 4, byteDeviceToken.length);
        return bytes;
    }

}
