/*
 * File-system helpers for recursive deletion, hashing a file's bytes into uppercase hex through
 * ByteAccumulator.toHex, and closing streams without throwing. Failures are logged through
 * ErrorLogger rather than propagated, and the digest method reports them as null.
 */
package com.huawei.updatesdk.codec;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
    /**
     * A null or missing file counts as already deleted; children are removed depth-first with
     * their results ignored, so the final delete returns false if any child remained in the
     * directory.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists())
            return true;
        if (file.isFile())
            return file.delete();
        // listFiles can return null when the directory cannot be read, which the null check
        // covers.
        File[] files = file.listFiles();
        if (files != null && files.length > 0)
            for (File item : files)
                deleteRecursively(item);
        return file.delete();
    }

    /**
     * Streams the file in 1024-byte chunks into the digest named by algorithm; a null or empty
     * path, or any caught failure, returns null.
     */
    public static String computeFileDigest(String filePath, String algorithm) {
        MessageDigest digest = null;
        FileInputStream in = null;
        long fileSize = 0L;
        byte[] byteBuffer = new byte[1024];
        if (TextUtils.isEmpty(filePath))
            return null;
        try {
            digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(filePath);
            int numBytes = 0;
            while ((numBytes = in.read(byteBuffer)) != -1) {
                digest.update(byteBuffer, 0, numBytes);
                fileSize += numBytes;
            }
            // an empty file has no digest
            String hex = null;
            if (fileSize > 0L)
                hex = ByteAccumulator.toHex(digest.digest());
            return hex;
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (IOException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
        }
        return null;
    }

    /**
     * A null argument is ignored, and an IOException from close is logged rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException e) {
                ErrorLogger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            }
    }
}
