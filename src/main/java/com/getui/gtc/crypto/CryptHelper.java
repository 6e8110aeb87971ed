/*
 * Wraps and unwraps payloads and hashes text: encrypt surrounds PayloadCipher output with 8 hex
 * characters from each end of a digest of the current time, decrypt removes those 16 bytes and
 * hands the middle back to PayloadCipher, and transformFile streams a file through KeyedCipher,
 * deleting the destination on failure.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.filesys.FileUtils;
import com.getui.gtc.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 功能描述:加解操作
 */
public class CryptHelper {

    public static String digestHex(String text) {
        byte[] buf = text.getBytes();
        char[] hextable = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("").intern());
            md.update(buf);
            byte[] digest = md.digest();
            // only the first 16 digest bytes are rendered as hex
            char[] res_buf = new char[32];
            int idx = 0;
            for (int i = 0; i < 16; i++) {
                byte v = digest[i];
                // The mask is needed because the byte is sign-extended; for 0xA7 the high nibble
                // gives 'a' and the low nibble gives '7', so 16 bytes yield 32 characters.
                res_buf[idx++] = hextable[(v >>> 4) & 0xf];
                res_buf[idx++] = hextable[(v & 0xf)];
            }
            result = new String(res_buf);
        } catch (Throwable e) {
        }
        // Null when any step threw, for example a digest shorter than 16 bytes.
        return result;
    }

    public static void transformFile(File source, File dest, String keyString) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream output = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);
            output = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024];
            int blen;
            while ((blen = fis.read(buffer)) != -1) {
                // Each chunk of up to 1024 bytes is encrypted on its own, so the output is a run
                // of separately encrypted chunks, not one ciphertext.
                byte[] tmpbuf = new byte[blen];
                System.arraycopy(buffer, 0, tmpbuf, 0, blen);
                output.write(KeyedCipher.encrypt(tmpbuf, keyString));
            }
            output.flush();
        } catch (Exception e) {
            LogUtil.error(e);
            // Any exception, including a rejected key or a null chunk from KeyedCipher that makes
            // the write throw, removes the partial destination.
            FileUtils.deleteRecursive(dest);
        } finally {
            IOUtils.safeClose(fis);
            IOUtils.safeClose(output);
            IOUtils.safeClose(fos);
        }
    }


    public static byte[] encrypt(byte[] origin) {
        if (origin == null) {
            return null;
        }
        byte[] target = null;
        byte[] temp = com.getui.gtc.util.cipher.PayloadCipher.encrypt(origin);
        if (temp != null) {
            String stamp = digestHex(String.valueOf(System.currentTimeMillis()));
            // 密文由 摘要(8) + 加密数据(n) + 摘要(8) 组成
            target = new byte[temp.length + 16];
            assert (stamp != null);
            // For a 100-byte payload the result is 116 bytes: stamp characters 0-7 at offsets 0-7,
            // the payload at 8-107, and characters 24-31 at 108-115.
            byte[] buf8 = stamp.substring(0, 8).getBytes();
            byte[] buf16 = stamp.substring(24, 32).getBytes();
            System.arraycopy(buf8, 0, target, 0, 8);
            System.arraycopy(temp, 0, target, 8, temp.length);
            System.arraycopy(buf16, 0, target, 8 + temp.length, 8);
        }
        return target;
    }

    public static byte[] decrypt(byte[] encrypt) {
        if (encrypt == null || encrypt.length < 16) {
            return null;
        }
        // Exactly 16 bytes yields an empty payload; the outer 16 bytes are dropped without being
        // checked.
        byte[] temp = new byte[encrypt.length - 16];
        System.arraycopy(encrypt, 8, temp, 0, encrypt.length - 16);
        return com.getui.gtc.util.cipher.PayloadCipher.decrypt(temp);
    }

}
