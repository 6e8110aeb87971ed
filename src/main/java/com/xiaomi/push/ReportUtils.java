package com.xiaomi.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.stats.upload.StatsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The stats files ready for upload, and their upload to the stats server. */
public final class ReportUtils {
    /** The setting (in the preferences PushClientPrefs.PREFS) that names the stats server's address. */
    public static final String KEY_SERVER_URL = "stats_server_url";
    public static final String DEFAULT_SERVER_URL = "http://localhost:8090/stats";

    private ReportUtils() {
    }

    private static File uploadDir(Context context) {
        return new File(context.getFilesDir(), "stats_upload");
    }

    /** Moves the cache files of the folder dir into the upload folder, their names ending in suffix. */
    public static void prepareFiles(Context context, String dir, String suffix) {
        File source = context.getExternalFilesDir(dir);
        File[] files = source == null ? null : source.listFiles();
        if (files == null) {
            return;
        }
        File target = uploadDir(context);
        target.mkdirs();
        for (File file : files) {
            if (file.isFile()) {
                File dest = new File(target, file.getName() + suffix);
                if (!file.renameTo(dest) && copyFile(file, dest)) {
                    file.delete();
                }
            }
        }
    }

    private static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.logError(e);
            to.delete();
            return false;
        }
    }

    /** The files of the upload folder whose names end in suffix. */
    public static File[] listFiles(Context context, final String suffix) {
        return uploadDir(context).listFiles((folder, name) -> name.endsWith(suffix));
    }

    /** A cache file takes more records while it is under the configured size. */
    public static boolean isFileAvailable(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.length() < StatsManager.getInstance(context).getConfig().maxBytes;
    }

    /** Sends the records, one JSON object a line, to the stats server. */
    public static void uploadEvents(Context context, List<String> jsonLines) {
        List<String> lines = new ArrayList<>();
        for (String line : jsonLines) {
            if (!TextUtils.isEmpty(line)) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return;
        }
        String url = context.getSharedPreferences(PushClientPrefs.PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(TextUtils.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.logWarning("stats upload answered " + code);
            }
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
