package com.igexin.base.core.stream;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Big-endian byte packing, address splitting and gzip for the wire codec. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** "scheme://host:port" to {scheme, host, port}. */
    public static String[] split(String address) {
        URI uri = URI.create(address);
        return new String[]{uri.getScheme(), uri.getHost(), String.valueOf(uri.getPort())};
    }

    public static String[] splitAddress(String address) {
        return split(address);
    }

    /** Base64 without line breaks: a body safe to send as text. */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static int copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return length;
    }

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        return copy(src, srcPos, dst, dstPos, length);
    }

    public static int writeInt(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 24);
        dst[offset + 1] = (byte) (value >> 16);
        dst[offset + 2] = (byte) (value >> 8);
        dst[offset + 3] = (byte) value;
        return 4;
    }

    public static int writeShort(int value, byte[] dst, int offset) {
        dst[offset] = (byte) (value >> 8);
        dst[offset + 1] = (byte) value;
        return 2;
    }

    public static int putShort(short value, byte[] dst, int offset) {
        return writeShort(value, dst, offset);
    }

    public static void writeLong(long value, byte[] dst, int offset) {
        writeInt((int) (value >> 32), dst, offset);
        writeInt((int) value, dst, offset + 4);
    }

    public static short readShort(byte[] src, int offset) {
        return (short) (((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF));
    }

    public static int readInt(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
    }

    public static long readLong(byte[] src, int offset) {
        return ((long) readInt(src, offset) << 32) | (readInt(src, offset + 4) & 0xFFFFFFFFL);
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        writeInt(value, bytes, 0);
        return bytes;
    }

    /** 7 bits a byte, most significant group first, high bit set while more follow. */
    public static byte[] encodeLength(int length) {
        int groups = 1;
        for (int rest = length >>> 7; rest != 0; rest >>>= 7) {
            groups++;
        }
        byte[] bytes = new byte[groups];
        for (int i = groups - 1; i >= 0; i--) {
            bytes[i] = (byte) ((length & 0x7F) | (i == groups - 1 ? 0 : 0x80));
            length >>>= 7;
        }
        return bytes;
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[1024];
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
