/*
 * Collects bytes in a growing array and turns them into text or uppercase hex. append copies new
 * bytes after the current size and reallocates when room runs short; getContent decodes only the
 * filled prefix.
 */
package com.huawei.updatesdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteAccumulator {
    private int capacity = 1024;

    private byte[] buffer = new byte[1024];

    private int size = 0;

    /**
     * Two uppercase digits per byte, high nibble first: 0xAF (-81) gives "AF", because >>> and the
     * mask drop the sign-extended bits.
     */
    public static String toHex(byte[] b) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] newChar = new char[b.length * 2];
        int length = b.length;
        int index = 0;
        int j = 0;
        while (true) {
            if (index < length) {
                byte s = b[index];
                newChar[j++] = hexDigits[s >>> 4 & 0xF];
                newChar[j++] = hexDigits[s & 0xF];
                index++;
                continue;
            }
            return String.valueOf(newChar);
        }
    }

    /**
     * Returns null when nothing was appended or the charset named by the decoded string is
     * unsupported.
     */
    public String getContent() {
        if (this.size <= 0)
            return null;
        try {
            return new String(this.buffer, 0, this.size, StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return null;
        }
    }

    public void append(byte[] data, int numBytes) {
        if (numBytes <= 0)
            return;
        if (this.buffer.length - this.size >= numBytes) {
            System.arraycopy(data, 0, this.buffer, this.size, numBytes);
        } else {
            // Example: 1000 of 1024 bytes used plus 100 more leaves 24 free, so the new array is
            // (1024 + 100) << 1 = 2248 bytes, since + binds tighter than <<.
            byte[] newbyte = new byte[this.buffer.length + numBytes << 1];
            System.arraycopy(this.buffer, 0, newbyte, 0, this.size);
            System.arraycopy(data, 0, newbyte, this.size, numBytes);
            this.buffer = newbyte;
        }
        this.size += numBytes;
    }
}
