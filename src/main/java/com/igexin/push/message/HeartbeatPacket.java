/*
 * Builds and reads the heartbeat packet body. The layout that parse reads differs from the one
 * encode writes. parse reads a flag byte, then a name, data and a tag, each behind a one-byte
 * length. encode writes a zero byte, the name, the public key behind a two-byte length, and a
 * digest of the current time behind a one-byte length.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.push.helper.SecurityHelper;

public final class HeartbeatPacket extends PushPacket {
    public static final int TYPE_CODE_96 = 96;
    public String name;
    private byte flag;
    private byte[] data;
    private String tag;

    public HeartbeatPacket() {
        type = TYPE_CODE_96;
        headerSize = 4;
        // Sets bit 0x10 on top of the default options 0x0B, giving 0x1B.
        options = (byte) (options | 0x10);
    }

    /**
     * Returns "" instead of throwing when the bytes cannot be decoded, so name and tag are never
     * left null by a bad charset.
     */
    private static String decodeString(byte[] payload, int offset, int length) {
        String res;
        try {
            res = new String(payload, offset, length, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    @Override
    public final void parse(byte[] payload) {
        // A short or malformed array stops parsing at the failing field; fields after it keep
        // their old values.
        try {
            int index = 0;
            flag = payload[0];
            int nameLength = payload[1] & 0xFF;
            name = decodeString(payload, 2, nameLength);
            index = 2 + nameLength;
            int dataLength = payload[index] & 0xFF;

            data = new byte[dataLength];
            System.arraycopy(payload, index + 1, data, 0, dataLength);

            index = index + dataLength + 1;
            int tagLength = payload[index] & 0xFF;
            tag = decodeString(payload, index + 1, tagLength);

        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        byte[] nameBytes = name.getBytes();
        // The digest input is the current Unix time in whole seconds, turned into bytes by
        // ByteUtils.intToBytes.
        byte[] dataBytes = SecurityHelper.digestBytes(ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000)));
        byte[] keyBytes = SecurityHelper.getPublicKey();
        // The size breaks down as 1 zero byte, 1 name length, the name, 2 key-length bytes, the
        // key, 1 digest length and the digest; name must be non-null.
        byte[] bytes = new byte[nameBytes.length + 2 + 2 + keyBytes.length + 1 + dataBytes.length];
        int offset = 0;
        bytes[offset] = (byte) 0;
        offset++;
        bytes[offset] = (byte) nameBytes.length;
        offset++;
        offset += ByteUtils.copyBytes(nameBytes, 0, bytes, offset, nameBytes.length);
        offset += ByteUtils.putShort((short) keyBytes.length, bytes, offset);
        offset += ByteUtils.copyBytes(keyBytes, 0, bytes, offset, keyBytes.length);
        bytes[offset] = (byte) dataBytes.length;
        offset++;
        offset += ByteUtils.copyBytes(dataBytes, 0, bytes, offset, dataBytes.length);
        return bytes;
    }
}
