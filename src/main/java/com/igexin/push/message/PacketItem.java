package com.igexin.push.message;

/** One item of an ItemListPacket: id, length, value bytes. */
public final class PacketItem {
    public byte id;
    public String value;

    public final byte[] encode() {
        byte[] bytes = value == null ? new byte[0] : value.getBytes();
        byte[] out = new byte[bytes.length + 2];
        out[0] = id;
        out[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, out, 2, bytes.length);
        return out;
    }
}
