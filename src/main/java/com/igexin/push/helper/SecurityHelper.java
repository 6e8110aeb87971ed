/*
 * Holds two byte arrays obtained from SecurityUtils and passes them, or no key, to SecurityUtils
 * for the public byte operations. It also offers message digests, packet hashing and Base64
 * encodings. The static initializer, and initialize, which repeats it, set available only when
 * both arrays and the results of several further SecurityUtils calls are non-null. A failure is
 * logged and recorded in errorMessage, which DeviceInfo adds to its report. The wrappers do not
 * check available themselves.
 */
package com.igexin.push.helper;

import static apkmanager.stringen.v1.StringDecoder.decode;

import android.text.TextUtils;
import android.util.Base64;

import com.igexin.base.core.crypto.Rc4Cipher;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.message.Packet;

import java.security.MessageDigest;

public class SecurityHelper {
    /**
     * Equal to the 200-byte chunk length that chunkedEncrypt writes out literally.
     */
    private static final int chunkSize = 200;
    private static byte[] keyBytes;
    private static byte[] secondaryKeyBytes;
    /**
     * After class loading this holds the thrown message if there was one, else
     * SecurityUtils.errorMsg, else a fallback text when unavailable.
     */
    public static String errorMessage = "";
    private static boolean available = false;
    /**
     * Read and then incremented by nextCounter, so the first call returns 0.
     */
    private static int callCount = 0;
    private static final String tag = "";

    static {
        // If loadSuccess is false, nothing runs and available stays false. The && chain stops at
        // the first null, so later SecurityUtils calls are skipped once one fails.
        try {
            if (SecurityUtils.loadSuccess) {
                keyBytes = SecurityUtils.e();
                secondaryKeyBytes = SecurityUtils.a();
                available = keyBytes != null
                        && secondaryKeyBytes != null
                        && SecurityUtils.h(keyBytes) != null
                        && SecurityUtils.d(secondaryKeyBytes) != null
                        && SecurityUtils.j() != null
                        && readAuxiliaryString() != null;
            }
        } catch (Throwable t) {
            PushLog.log(tag + decode("").intern() + t.toString());
            available = false;
            errorMessage = t.getMessage();
        }
        // A message from a thrown exception takes priority; only an empty or null one is replaced
        // by SecurityUtils.errorMsg.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }
        if (!available) {
            PushLog.log(tag + decode("").intern());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = decode("").intern();
            }
        } else {
            PushLog.log(tag + decode("").intern());
        }
    }

    /**
     * Converts the bytes with the platform default charset and logs the text; null bytes return
     * null, which makes available false in the checks that call this.
     */
    private static String readAuxiliaryString() {
        byte[] raw = SecurityUtils.k();
        if (raw != null) {
            String str = new String(raw);
            PushLog.log(tag + decode("").intern() + str);
            return str;
        }
        return null;
    }

    private static byte[] loadPrimaryKey() {
        return SecurityUtils.e();
    }

    private static byte[] loadSecondaryKey() {
        return SecurityUtils.a();
    }

    private static byte[] loadCertificate() {
        return SecurityUtils.d(secondaryKeyBytes);
    }

    private static byte[] decryptWithSecondaryKey(byte[] input, byte[] extra) {
        return SecurityUtils.l(input, extra);
    }

    public static byte[] decrypt(byte[] input, byte[] extra) {
        return decryptWithSecondaryKey(input, extra);
    }

    public static byte[] sha256Digest(byte[] input) {
        return digest(input);
    }

    public static byte[] encryptWithSecondaryKey(byte[] input, byte[] extra) {
        return SecurityUtils.c(secondaryKeyBytes, input, extra);
    }

    public static byte[] encryptWithKey(byte[] input, byte[] extra) {
        return SecurityUtils.f(keyBytes, input, extra);
    }

    public static byte[] decryptWithKey(byte[] input, byte[] extra) {
        return SecurityUtils.g(keyBytes, input, extra);
    }

    public static byte[] decryptBytes(byte[] encrypted) {
        return Rc4Cipher.decryptRc4(encrypted, PushGlobals.dbKey);
    }

    public static byte[] getAuxiliaryKey() {
        return SecurityUtils.j();
    }

    public static byte[] hmacWithSecondaryKey(byte[] input, byte[] extra) {
        return SecurityUtils.b(secondaryKeyBytes, input, extra);
    }

    public static byte[] verifySignature(byte[] signature, byte[] data) {
        return SecurityUtils.m(signature, data);
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(keyBytes);
    }

    public static byte[] digestBytes(byte[] input) {
        return digest(input);
    }

    private static byte[] hash(byte[] input) {
        try {
            // Any failure, such as an unknown algorithm name, returns null instead of throwing.
            return MessageDigest.getInstance(decode("").intern()).digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] digest(byte[] input) {
        try {
            // Same null-on-failure rule as hash; update followed by digest() gives the same bytes
            // as a single digest(input).
            MessageDigest md = MessageDigest.getInstance(decode("").intern());
            md.update(input);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    // Encrypts in 200-byte chunks, each chunk taking a 256-byte slot in the output.
    private static byte[] chunkedEncrypt(byte[] input) {
        int len = input.length;
        // Inputs of up to 214 bytes go through a single call; longer ones are split.
        if (len <= 214) {
            return SecurityUtils.i(input);
        }
        // Rounds up. For example, 450 bytes gives 450 % 200 = 50, so 2 + 1 = 3 chunks and a
        // 768-byte buffer, while 400 bytes gives exactly 2 chunks and 512 bytes.
        int chunks = len % 200 == 0 ? len / 200 : len / 200 + 1;
        byte[] out = new byte[chunks * 256];
        int offset = 0;
        for (int i = 0; i < chunks; i++) {
            // Every chunk but the last is 200 bytes, and the last takes the remainder; for 450
            // bytes, i = 2 gives 450 - 400 = 50.
            int partLen = (i < chunks - 1) ? 200 : (len - i * 200);
            byte[] part = new byte[partLen];
            ByteUtils.copy(input, i * 200, part, 0, partLen);
            byte[] enc = SecurityUtils.i(part);
            int writeLen = enc.length;
            // offset advances by the count that ByteUtils.copy returns for each encrypted part.
            offset += ByteUtils.copy(enc, 0, out, offset, writeLen);
        }
        return out;
    }

    /**
     * Lays out an 11-byte header followed by the body, then hashes it. The header has counter at
     * 0, lastIncomingCounter at 4, body length as a short at 8 and type at 10. A 5-byte body gives
     * a 16-byte buffer. Lengths above 32,767 appear negative in the header, but the buffer still
     * holds the whole body.
     */
    public static byte[] buildPacket(Packet pkt, int counter, int lastIncomingCounter) {
        byte[] buf = new byte[pkt.length + 11];
        ByteUtils.writeInt(counter, buf, 0);
        ByteUtils.writeInt(lastIncomingCounter, buf, 4);
        ByteUtils.writeShort((short) pkt.length, buf, 8);
        buf[10] = (byte) pkt.type;
        ByteUtils.copy(pkt.body, 0, buf, 11, pkt.length);
        return hash(buf);
    }

    public static int nextCounter() {
        return callCount++;
    }

    /**
     * Repeats the static checks and returns the new availability. Unlike class loading, it leaves
     * errorMessage unchanged on failure.
     */
    public static boolean initialize() {
        try {
            if (SecurityUtils.loadSuccess) {
                keyBytes = SecurityUtils.e();
                secondaryKeyBytes = SecurityUtils.a();
                available = keyBytes != null
                        && secondaryKeyBytes != null
                        && SecurityUtils.h(keyBytes) != null
                        && SecurityUtils.d(secondaryKeyBytes) != null
                        && SecurityUtils.j() != null
                        && readAuxiliaryString() != null;
            }
        } catch (Throwable t) {
            PushLog.log(tag + decode("").intern() + t.toString());
            available = false;
        }
        if (!available) {
            PushLog.log(tag + decode("").intern());
        } else {
            PushLog.log(tag + decode("").intern());
        }
        return available;
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Puts the IdUtils.getId() bytes, in the default charset, before the loadCertificate bytes.
     * Flag 2 is Base64.NO_WRAP, so there are no line breaks. A 10-byte id and a 20-byte value give
     * 30 bytes, which is 40 Base64 characters.
     */
    public static String buildKeyInfo() {
        byte[] cert = loadCertificate();
        byte[] idBytes = IdUtils.getId().getBytes();
        int secondLen = cert.length;
        int firstLen = idBytes.length;
        byte[] combined = new byte[firstLen + secondLen];
        int offset = 0;
        offset += ByteUtils.copy(idBytes, 0, combined, offset, firstLen);
        ByteUtils.copy(cert, 0, combined, offset, secondLen);
        return Base64.encodeToString(combined, 2);
    }

    /**
     * The signature bytes follow the data bytes before hashing; an empty signature means only the
     * data is hashed. The result is Base64 with NO_WRAP.
     */
    public static String encodeSigned(String data, byte[] signature) {
        byte[] dataBytes = data.getBytes();
        int totalLen = dataBytes.length + signature.length;
        byte[] combined = new byte[totalLen];
        int offset = 0;
        offset += ByteUtils.copy(dataBytes, 0, combined, offset, dataBytes.length);
        if (signature.length > 0) {
            ByteUtils.copy(signature, 0, combined, offset, signature.length);
        }
        byte[] hash = hash(combined);
        return Base64.encodeToString(hash, 2);
    }
}
