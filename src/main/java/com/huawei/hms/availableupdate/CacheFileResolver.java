/*
 * Maps files under an app cache directory to URIs and back, so a file can be named by a URI and
 * later resolved to the same file. The cache directory is chosen lazily from the context and kept
 * in cacheDirPath, preferring the external cache directory over the internal files directory. The
 * path methods read the context, so it must be set first. buildUri canonicalizes a file and turns
 * its path relative to the cache directory into an encoded URI path behind a fixed alias segment.
 * fileFromUri reverses this through resolveEncodedPath, which rejects a path whose alias differs
 * or whose canonical form leaves the cache directory.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.Hc16f83c0;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileResolver {

    /**
     * Only the first non-null context passed to setContext is kept; getCacheDirPath reads it.
     */
    public Context context;

    /**
     * Canonical cache directory, kept after the first successful getCacheDirPath; null until then.
     */
    public String cacheDirPath;

    /**
     * Returns null instead of throwing when canonicalization fails, so callers treat an I/O error
     * like a file that cannot be mapped.
     */
    public static File canonicalFileOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    public static String canonicalPathOrNull(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    // Build a uri where you can get a file when you access it later according to the uri.
    public Uri buildUri(File file, String service) {
        String canonicalCurrentFilePath = canonicalPathOrNull(file);
        if (canonicalCurrentFilePath == null) {
            return null;
        }
        // Null here means the file is not strictly inside the cache directory.
        String fileEncodedCachePath = toEncodedCachePath(canonicalCurrentFilePath);
        if (fileEncodedCachePath == null) {
            return null;
        }
        return new Uri.Builder().scheme(Hc16f83c0._se_v1("").intern()).authority(service).encodedPath(fileEncodedCachePath)
            .build();
    }

    public File fileFromUri(Uri uri) {
        String fileEncodedCachePath = uri.getEncodedPath();
        if (fileEncodedCachePath == null) {
            return null;
        }
        // This checks the alias and re-canonicalizes the path, so symbolic links or .. segments
        // that resolve outside the cache directory give null.
        String canonicalCurrentFilePath = resolveEncodedPath(fileEncodedCachePath);
        if (canonicalCurrentFilePath == null) {
            return null;
        }
        File regularFile = new File(canonicalCurrentFilePath);
        return canonicalFileOrNull(regularFile);
    }

    public File fileInCache(String relativePath) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }
        File file = new File(cacheDirPath, relativePath);
        return canonicalFileOrNull(file);
    }

    public final String getCacheDirPath() {
        Context currentContext = Checker.assertNonNull(context, Hc16f83c0._se_v1("").intern());
        // The lock lets concurrent callers compute and store the directory once. If
        // canonicalization gives null, nothing is stored and the next call tries again.
        synchronized (this) {
            String canonicalCurrentFilePath;
            if (cacheDirPath != null) {
                return cacheDirPath;
            }

            if (currentContext.getExternalCacheDir() != null) {
                canonicalCurrentFilePath = canonicalPathOrNull(currentContext.getExternalCacheDir());
            } else {
                canonicalCurrentFilePath = canonicalPathOrNull(currentContext.getFilesDir());
            }
            cacheDirPath = canonicalCurrentFilePath;
            return cacheDirPath;
        }
    }

    public void setContext(Context context) {
        if (this.context == null) {
            Checker.checkNonNull(context, Hc16f83c0._se_v1("").intern());
            this.context = context;
        }
    }

    // Gets the encoded path for the file in the cache
    public final String toEncodedCachePath(String canonicalCurrentFilePath) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }
        // A separator must follow the cache path, so the cache directory itself and a sibling such
        // as /data/cacheX both give null.
        if (!canonicalCurrentFilePath.startsWith(cacheDirPath + File.separator)) {
            return null;
        }
        int firstChildNameCharIndex;
        // For cache /data/cache (length 11) and file /data/cache/a/b.apk, the index is 12, giving
        // the child a/b.apk and a result of the encoded alias, a slash, then a/b.apk. When the
        // cache path already ends with the checked suffix, the index stays at its length.
        if (cacheDirPath.endsWith(Hc16f83c0._se_v1("").intern())) {
            firstChildNameCharIndex = cacheDirPath.length();
        } else {
            firstChildNameCharIndex = cacheDirPath.length() + 1;
        }
        return Uri.encode(Hc16f83c0._se_v1("").intern()) + "/" + canonicalCurrentFilePath.substring(firstChildNameCharIndex);
    }

    public final String resolveEncodedPath(String relativePath) {
        String cacheDirPath = getCacheDirPath();
        if (cacheDirPath == null) {
            return null;
        }
        // The search starts at index 1 to skip the leading slash. A path with no second slash has
        // no alias segment and yields null.
        int firstSeparatorIndex = relativePath.indexOf('/', 1);
        if (firstSeparatorIndex < 0) {
            return null;
        }
        String cacheDirAlias = Uri.decode(relativePath.substring(1, firstSeparatorIndex));
        if (!Hc16f83c0._se_v1("").intern().equals(cacheDirAlias)) {
            return null;
        }
        File file = new File(cacheDirPath, Uri.decode(relativePath.substring(firstSeparatorIndex + 1)));
        String canonicalCurrentFilePath = canonicalPathOrNull(file);
        if (canonicalCurrentFilePath == null) {
            return null;
        }
        // Canonicalization resolves segments such as ../../x, which then fail this prefix test and
        // give null.
        if (!canonicalCurrentFilePath.startsWith(cacheDirPath + File.separator)) {
            return null;
        }
        return canonicalCurrentFilePath;
    }
}
