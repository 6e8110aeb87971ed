package com.huawei.updatesdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.codec.FileUtils;
import com.huawei.updatesdk.log.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Moves a finished download from the download folder to the path that the task asked for. */
public final class DownloadFiles {
    private DownloadFiles() {
    }

    public static void saveFile(Context context, String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || from.equals(to)) {
            return;
        }
        File source = new File(from);
        File target = new File(to);
        if (source.renameTo(target)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ErrorLogger.logException("DownloadFiles", "saveFile", e);
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }
}
