package com.igexin.push.net.message;

/** The header of a frame; the flag byte holds compression (0xC0), encryption (0x30) and low bits. */
public final class PacketHeader {
    public int magic;
    public int length;
    public int command;
    public int flags;
    public int compressType;
    public int encryptType;
    public int lowFlags;
    public int bodyFlag;
    public int primaryOption;
    public int secondaryOption;
    public int tertiaryOption;
    public int extraOption;
    public int signatureLength;
    public int counter;
    public int timestamp;
    public byte options;
    public byte[] signature;

    public final void setFlags(int flags) {
        this.compressType = (byte) (flags & 0xC0);
        this.encryptType = flags & 0x30;
        this.lowFlags = flags & 0x0F;
    }
}
