/*
 * Reads a cache string from a file under the storage path GtcProvider reports, named by the
 * package name plus a fixed suffix. readFromFile returns null when the file is missing. Otherwise
 * it loads all bytes, passes them to CryptHelper.decrypt and decodes the result with a fixed
 * charset name. Any error is file-logged and also gives null.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypto.CryptHelper;
import com.getui.gtc.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件缓存
 */
public final class FileCache {

    /**
     * 从文件缓存中读取
     *
     * @param context 上下文
     * @return 缓存数据
     */
    public static String readFromFile(Context context) {
        // getFilePath is called here and again when opening, and each call creates the parent
        // directory if it is absent.
        if (!new File(getFilePath(context)).exists()) {
            return null;
        }

        String cacheStr = null;
        FileInputStream fis = null;
        ByteArrayOutputStream fileBaos = null;
        try {
            fis = new FileInputStream(getFilePath(context));
            fileBaos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads in 1 KB chunks until end of stream, so a 2500-byte file takes reads of 1024,
            // 1024 and 452 bytes.
            while ((len = fis.read(buf)) != -1) {
                fileBaos.write(buf, 0, len);
            }

            byte[] bytes = fileBaos.toByteArray();
            cacheStr = new String(CryptHelper.decrypt(bytes), StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            LogUtil.fileLog(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LogUtil.fileLog(e);
                }
            }
            if (fileBaos != null) {
                try {
                    fileBaos.close();
                } catch (Exception e) {
                    LogUtil.fileLog(e);
                }
            }
        }
        return cacheStr;
    }

    /**
     * Returns null for a null context; otherwise creates the directory part first, then appends
     * separator, package name and suffix.
     */
    private static String getFilePath(Context context) {
        if (context != null) {
            File appFileDir = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!appFileDir.exists()) {
                appFileDir.mkdirs();
            }
            return appFileDir.getAbsolutePath() + File.separator + context.getPackageName()
                    + StringDecoder._se_v1("").intern();
        }
        return null;
    }
}
