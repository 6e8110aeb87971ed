/*
 * Stores and reads small push-client records on local storage. A record file at
 * PushGlobals.recordFilePath is written by saveRecord as one RC4-transformed, separator-joined
 * line. readStoredValue, readTimestamp and readPackageName read that file back with
 * PushGlobals.encryptKey. A secondary cache is kept as plain text in a named charset, and a
 * history file under the app's files directory receives timestamps from scheduleSave that
 * readHistory turns into formatted lines. collectCachedInfo scans a directory of per-package files
 * of other installed apps, and readFieldFromFile tries several derived keys on one file; history
 * reads and writes share fileLock, and the other methods rely on PushGlobals being populated
 * first.
 */
package com.igexin.push.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.lib.codec.KeyDigest;
import com.igexin.base.core.crypto.Rc4Cipher;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.AppInfoProvider;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every member is static and most read their paths, keys and identifiers from PushGlobals at call
 * time, so changing those globals redirects later calls.
 */
public final class LocalFileStore {

    private static final String emptyPlaceholder = "";
    private static final String emptyValue = "";
    private static String cachedValue = emptyValue;
    /**
     * Held by writeToFilesDir while it appends or truncates the history file and by readHistory
     * while it reads it, so reads and writes through these two methods do not interleave.
     */
    private static final Object fileLock = new Object();

    /**
     * Returns true when the package manager resolves the package; any exception, including a
     * missing package or a null appContext, yields false.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushGlobals.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns field 1 of the record file's split text. A missing file returns null, fewer than
     * three fields leaves the initial emptyValue, a field equal to the sentinel string becomes
     * null, and any exception is swallowed so whatever was set so far is logged and returned.
     */
    private static String readPackageName(String filePath) {
        String packageName = emptyValue;
        try {
            byte[] record = readFileBytes(filePath);
            if (record == null) {
                PushLog.log(StringDecoder.decode("").intern());
                return null;
            }
            // Applying the same RC4 call with the same key reverses saveRecord's transform,
            // because RC4 encryption and decryption are one operation.
            String decoded = new String(Rc4Cipher.encryptRc4(record, PushGlobals.encryptKey));
            String[] parts = decoded.split(StringDecoder.decode("").intern());
            // At least three parts are required even though only index 1 is read.
            if (parts.length > 2) {
                packageName = parts[1];
                if (packageName != null && packageName.equals(StringDecoder.decode("").intern())) {
                    packageName = null;
                }
            }
        } catch (Exception e) {}
        String prefix = StringDecoder.decode("").intern();
        String str = String.valueOf(packageName);
        PushLog.log(prefix.concat(str));
        return packageName;
    }

    private static String readPackageNameFrom(String filePath) {
        return readPackageName(filePath);
    }

    /**
     * Reads the secondary cache file as text; a missing file or an exception returns null after
     * logging.
     */
    public static String readSecondaryCache() {
        String content = null;
        String logLabel = StringDecoder.decode("").intern();
        try {
            String secondaryPath = PushGlobals.secondaryFilePath;
            PushLog.log(new StringBuilder(logLabel).append(PushGlobals.secondaryFilePath).toString());
            byte[] data = readFileBytes(PushGlobals.secondaryFilePath);
            if (data == null) {
                PushLog.log(StringDecoder.decode("").intern());
                return null;
            }
            // Decodes with a charset whose name comes from StringDecoder; an unsupported name
            // throws before content is assigned, so the catch leaves it null.
            content = new String(data, StringDecoder.decode("").intern());
            String prefix = StringDecoder.decode("").intern();
            String str = content;
            PushLog.log(prefix.concat(str));
        } catch (Exception e) {
            String msg = e.toString();
            PushLog.log(new StringBuilder(logLabel).append(msg).toString());
        }
        return content;
    }

    /**
     * Overwrites the record file (FileOutputStream without append truncates) with one line made of
     * a tag-prefixed PushGlobals.sequence, then pushId, factorSn and the app tag, joined by
     * separator and RC4-transformed with encryptKey so the readers in this class can recover it
     * with the same key.
     */
    public static void saveRecord() {
        String separator = StringDecoder.decode("").intern();
        FileOutputStream fos = null;
        try {
            File tmpFile = new File(PushGlobals.recordFilePath);
            // Creates the file when absent; if creation fails the method logs and returns without
            // writing anything.
            if (!tmpFile.exists() && !tmpFile.createNewFile()) {
                String msg = tmpFile.toString();
                PushLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(msg).append(StringDecoder.decode("").intern()).toString());
                return;
            }
            fos = new FileOutputStream(PushGlobals.recordFilePath);
            String entry = new StringBuilder(StringDecoder.decode("").intern()).append(PushGlobals.recordTag).toString();
            long cid = PushGlobals.sequence;
            String pushId = PushGlobals.pushId;
            String factorSn = PushGlobals.factorSn;
            fos.write(Rc4Cipher.decryptRc4((entry + cid + separator + pushId + separator + factorSn + separator
                    + AppInfoProvider.getAppTag(PushGlobals.appContext)).getBytes(), PushGlobals.encryptKey));
        } catch (Exception e) {
            String msg2 = new StringBuilder(StringDecoder.decode("").intern()).append(e.toString()).toString();
            PushLog.log(msg2);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Joins the current time, formatted with a fixed pattern in the default locale, factorSn,
     * pushId, a fixed token and the caller's text, all with the same separator.
     */
    private static String buildRecord(String str4) {
        Locale locale = Locale.getDefault();
        String str = StringDecoder.decode("").intern();
        String when = new SimpleDateFormat(str, locale).format(new Date());
        String separator = StringDecoder.decode("").intern();
        return when + separator + PushGlobals.factorSn + separator + PushGlobals.pushId + separator + StringDecoder.decode("").intern() + separator + str4;
    }

    /**
     * An empty string truncates the history file to zero bytes (append false); any other string is
     * appended followed by a terminator, so each call adds one entry, for example "12345" plus the
     * terminator. A null context or text does nothing.
     */
    private static void writeToFilesDir(Context context, String str) {
        if (context != null && str != null) {
            String path = context.getFilesDir().getPath() + StringDecoder.decode("").intern();
            synchronized (fileLock) {
                if (str.length() == 0) {
                    writeBytes(str.getBytes(), path, false);
                } else {
                    byte[] bytes = (str + StringDecoder.decode("").intern()).getBytes();
                    writeBytes(bytes, path, true);
                }
            }
        }
    }

    /**
     * Reads the history file under fileLock and turns each stored millisecond entry into one line;
     * a missing or empty file returns null.
     */
    public static String readHistory() {
        String records = null;
        String str = PushGlobals.appContext.getFilesDir().getPath() + StringDecoder.decode("").intern();
        try {
            byte[] historyBytes;
            synchronized (fileLock) {
                historyBytes = readFileBytes(str);
            }
            if (historyBytes == null) {
                return null;
            }
            records = new String(historyBytes);
            if (TextUtils.isEmpty(records)) {
                return null;
            }
            // Removes the last character when it is the terminator writeToFilesDir appends, which
            // assumes that terminator is one character long.
            if (records.endsWith(StringDecoder.decode("").intern())) {
                records = records.substring(0, records.length() - 1);
            }
            String[] items = records.split(StringDecoder.decode("").intern());
            // Age is checked only with more than 300 entries: if the first, oldest appended entry
            // is older than 604800000 ms (7 days), the file is truncated and null returned. For
            // example 301 entries whose first is 8 days old clears the file, while 300 entries are
            // kept however old.
            if (items.length > 300) {
                long oldest = Long.parseLong(items[0]);
                long now = System.currentTimeMillis();
                if (now - oldest > 604800000L) {
                    clearStoredValue();
                    return null;
                }
            }
            StringBuilder sb = new StringBuilder();
            for (String item : items) {
                // Each entry must parse as epoch milliseconds; one unparsable entry throws
                // NumberFormatException, which the catch below turns into a truncated file and
                // null.
                Date date = new Date(Long.parseLong(item));
                String ts = new SimpleDateFormat(StringDecoder.decode("").intern(), Locale.getDefault()).format(date);
                // Unlike ts, when is the current time, so every line starts with the same
                // timestamp and carries its own stored time at the end.
                String when = new SimpleDateFormat(StringDecoder.decode("").intern(), Locale.getDefault()).format(new Date());
                String line = when + StringDecoder.decode("").intern() + PushGlobals.factorSn + StringDecoder.decode("").intern() + PushGlobals.pushId + StringDecoder.decode("").intern() + StringDecoder.decode("").intern() + StringDecoder.decode("").intern() + ts;
                sb.append(line).append(StringDecoder.decode("").intern());
            }
            // Drops the separator appended after the last line.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Throwable t) {
            String msg = new StringBuilder(StringDecoder.decode("").intern()).append(t.toString()).toString();
            PushLog.log(msg);
            // Any Throwable, including a parse failure, discards the history so the next read
            // starts from an empty file.
            clearStoredValue();
            return null;
        }
    }

    /**
     * Truncates the history file through the empty-string branch of writeToFilesDir; the record
     * file read by readStoredValue is not affected.
     */
    public static void clearStoredValue() {
        writeToFilesDir(PushGlobals.appContext, emptyValue);
    }

    /**
     * Writes PushGlobals.secondaryContent, encoded in a fixed charset, over the secondary file; a
     * null secondaryContent returns before any file or lock is touched.
     */
    public static void writeSecondaryCache() {
        String charsetName = StringDecoder.decode("").intern();
        if (PushGlobals.secondaryContent == null) {
            return;
        }
        String secondaryPath = PushGlobals.secondaryFilePath;
        PushLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(PushGlobals.secondaryFilePath).toString());
        FileOutputStream fos = null;
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        try {
            if (writeLock.tryLock()) {
                File secFile = new File(PushGlobals.secondaryFilePath);
                // Creation failure logs and returns; the finally block still closes the stream and
                // releases the lock.
                if (!secFile.exists() && !secFile.createNewFile()) {
                    String msg = secFile.toString();
                    PushLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(msg).append(StringDecoder.decode("").intern()).toString());
                    return;
                }
                fos = new FileOutputStream(PushGlobals.secondaryFilePath);
                byte[] data = PushGlobals.secondaryContent.getBytes(charsetName);
                String dataStr = new String(data, charsetName);
                fos.write(data);
            }
        } catch (Exception e3) {
            String msg2 = new StringBuilder(StringDecoder.decode("").intern()).append(e3.toString()).toString();
            PushLog.log(msg2);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            writeLock.unlock();
        }
    }

    /**
     * Reads the record file saveRecord writes, RC4-transforms it with encryptKey and returns split
     * field 2 when there are at least three fields. The sentinel string maps to null, too few
     * fields or any exception give null, and the result is logged unless the file is missing.
     */
    public static String readStoredValue() {
        String result = null;
        try {
            String filePath = PushGlobals.recordFilePath;
            byte[] record = readFileBytes(filePath);
            if (record == null) {
                PushLog.log(StringDecoder.decode("").intern());
                return null;
            }
            String decoded = new String(Rc4Cipher.encryptRc4(record, PushGlobals.encryptKey));
            String[] parts = decoded.split(StringDecoder.decode("").intern());
            if (parts.length > 2) {
                result = parts[2];
                if (result != null) {
                    if (result.equals(StringDecoder.decode("").intern())) {
                        result = null;
                    }
                }
            }
        } catch (Exception e) {
        }
        String prefix = StringDecoder.decode("").intern();
        String resultStr = String.valueOf(result);
        PushLog.log(prefix.concat(resultStr));
        return result;
    }

    /**
     * Returns the whole file read in 1024-byte chunks. A missing path logs and returns null; an
     * I/O error also returns null because data is assigned only after the loop ends; an existing
     * empty file gives a zero-length array, not null.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            String msg = path;
            String str = StringDecoder.decode("").intern();
            PushLog.log(new StringBuilder(str).append(msg).append(StringDecoder.decode("").intern()).toString());
            return null;
        }
        byte[] data = null;
        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(path);
            bos = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            String msg2 = e.toString();
            String str2 = StringDecoder.decode("").intern();
            PushLog.log(new StringBuilder(str2).append(msg2).toString());
        } finally {
            IOUtils.close(fis);
            IOUtils.close(bos);
        }
        return data;
    }

    /**
     * Builds a path from a fixed prefix, keySuffix and a fixed suffix, then tries candidate RC4
     * keys in order and returns field 3 of the first decryption that matches a fixed pattern.
     */
    public static String readFieldFromFile(String keySuffix) {
        String value = null;
        try {
            String expectedKey = StringDecoder.decode("").intern();
            String entryPath = new StringBuilder(expectedKey).append(keySuffix).append(StringDecoder.decode("").intern()).toString();
            byte[] record = readFileBytes(entryPath);
            if (record == null) {
                return null;
            }

            ArrayList<String> keyList = new ArrayList<>();
            String appKey = KeyDigest.digest(StringDecoder.decode("").intern());
            String defaultKey = KeyDigest.digest("");

            // The alternative-seed key goes first only when the seed is non-empty and encryptKey
            // equals appKey or the default key; otherwise the list starts with encryptKey itself.
            if (appKey != null && ((appKey.equals(PushGlobals.encryptKey) || PushGlobals.encryptKey.equals(defaultKey)) && !TextUtils.isEmpty(PushGlobals.altKeySeed))) {
                keyList.add(KeyDigest.digest(PushGlobals.altKeySeed));
            }
            keyList.add(PushGlobals.encryptKey);
            keyList.add(defaultKey);
            keyList.add(KeyDigest.digest(StringDecoder.decode("").intern()));
            keyList.add(appKey);
            // The serial-number digest is added last and only when a serial is available, so it is
            // tried after every other key.
            String serial = DeviceProperties.getSerialNumber();
            if (!TextUtils.isEmpty(serial)) {
                keyList.add(KeyDigest.digest(serial));
            }

            String[] fields = null;
            String pattern = StringDecoder.decode("").intern();
            // Try each candidate key until the decrypted text matches the expected pattern.
            for (String key : keyList) {
                String decoded = new String(Rc4Cipher.encryptRc4(record, key));
                // The pattern match is the only test of a correct key; if no key matches, fields
                // stays null and the method returns null.
                boolean matches = Pattern.matches(pattern, decoded);
                if (matches) {
                    fields = decoded.split(StringDecoder.decode("").intern());
                    break;
                }
            }
            // Requires at least four fields; the sentinel string maps to null, and every exception
            // above is swallowed into a null result.
            if (fields != null && fields.length > 3) {
                value = fields[3];
                if (value != null && value.equals(StringDecoder.decode("").intern())) {
                    value = null;
                }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Writes data to path, appending when append is true and truncating otherwise; every
     * exception, such as a missing parent directory, is swallowed, so callers get no signal of
     * failure.
     */
    public static void writeBytes(byte[] data, String path, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path), append);
            fos.write(data);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Collects, for each qualifying file in basePath that belongs to another installed package, a
     * JSON object with two fields from that file decrypted with this app's encryptKey.
     */
    public static List<JSONObject> collectCachedInfo(String basePath) {
        byte[] data;
        List<JSONObject> packages = new ArrayList<>();
        try {
            File baseDir = new File(basePath);
            // A missing directory returns null while an existing directory with no qualifying
            // files returns an empty list, so callers must handle both.
            if (!baseDir.exists()) {
                return null;
            }
            File[] files = baseDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file != null && file.isFile()) {
                        String dataStr = StringDecoder.decode("").intern();
                        int dataPos = file.getName().indexOf(dataStr);
                        // The marker must appear after the first character (index above 0), and
                        // four specific file names are excluded even when they carry it.
                        if (dataPos > 0) {
                            String fileName1 = StringDecoder.decode("").intern();
                            if (!file.getName().equals(fileName1)) {
                                String fileName2 = StringDecoder.decode("").intern();
                                if (!file.getName().equals(fileName2)) {
                                    String fileName3 = StringDecoder.decode("").intern();
                                    if (!file.getName().equals(fileName3)) {
                                        String fileName4 = StringDecoder.decode("").intern();
                                        if (!file.getName().equals(fileName4)) {
                                            file.getName();
                                            // The package name is the file name minus its last
                                            // three characters; for example a 20-character name
                                            // yields a 17-character package, which must be
                                            // installed and differ from this app's own package.
                                            String pkg = file.getName().substring(0, file.getName().length() - 3);
                                            boolean installed = isPackageInstalled(pkg);
                                            if (installed) {
                                                String myPkg = PushGlobals.appContext.getPackageName();
                                                if (!myPkg.equals(pkg)) {
                                                    byte[] buffer = new byte[1024];
                                                    FileInputStream fis = null;
                                                    ByteArrayOutputStream bos = null;
                                                    try {
                                                        fis = new FileInputStream(file);
                                                        bos = new ByteArrayOutputStream();
                                                        int bytesRead;
                                                        while ((bytesRead = fis.read(buffer)) != -1) {
                                                            bos.write(buffer, 0, bytesRead);
                                                        }
                                                        data = bos.toByteArray();
                                                    } catch (Exception e) {
                                                        String logLabel = StringDecoder.decode("").intern();
                                                        String pkgName = pkg;
                                                        String exception = e.toString();
                                                        PushLog.log(new StringBuilder(logLabel).append(pkgName).append(StringDecoder.decode("").intern()).append(exception).toString());
                                                        data = null;
                                                    } finally {
                                                        // These close calls sit outside any inner catch, so
                                                        // an IOException from them reaches the outer
                                                        // Throwable handler and the whole scan returns null.
                                                        if (fis != null) {
                                                            fis.close();
                                                        }
                                                        if (bos != null) {
                                                            bos.close();
                                                        }
                                                    }
                                                    if (data == null) {
                                                        String msgLabel = StringDecoder.decode("").intern();
                                                        String pkgName2 = pkg;
                                                        PushLog.log(new StringBuilder(msgLabel).append(pkgName2).append(StringDecoder.decode("").intern()).toString());
                                                    } else {
                                                        // Uses this app's encryptKey for every package's
                                                        // file; output that splits into fewer than three
                                                        // fields is skipped without logging.
                                                        byte[] decrypted = Rc4Cipher.encryptRc4(data, PushGlobals.encryptKey);
                                                        String decryptedStr = new String(decrypted);
                                                        String[] fields2 = decryptedStr.split(StringDecoder.decode("").intern());
                                                        if (fields2.length > 2) {
                                                            try {
                                                                // Each object holds field 2 and field 1 under two
                                                                // fixed keys; a JSON failure drops only that entry.
                                                                JSONObject record = new JSONObject();
                                                                String key = StringDecoder.decode("").intern();
                                                                String field = fields2[2];
                                                                record.put(key, field);
                                                                String key2 = StringDecoder.decode("").intern();
                                                                String field2 = fields2[1];
                                                                record.put(key2, field2);
                                                                packages.add(record);
                                                            } catch (Exception e2) {
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th2) {
            return null;
        }
        return packages;
    }

    /**
     * Concatenates the File returned for a fixed external subdirectory with a fixed suffix to form
     * a path string.
     */
    public static String getExternalDir(Context context) {
        return context.getExternalFilesDir(StringDecoder.decode("").intern()) + StringDecoder.decode("").intern();
    }

    /**
     * Appends one timestamp entry to the history file through writeToFilesDir.
     */
    public static void persistToFilesDir(Context context, String timestampStr) {
        writeToFilesDir(context, timestampStr);
    }

    /**
     * Appends the current time to the history away from the caller's thread. It is skipped when
     * PushConfig.saveTimestampEnabled is false and throttled, so a call within 1000 ms of the last
     * accepted one is dropped; calls at 0, 400 and 1200 ms save at 0 and 1200 only.
     */
    public static void scheduleSave(Context context) {
        if (!PushConfig.saveTimestampEnabled) {
            String str = StringDecoder.decode("").intern();
            Object[] objArr = new Object[0];
            PushLog.logFormat(str, objArr);
            return;
        }
        long now = System.currentTimeMillis();
        if (now - PushGlobals.lastSaveTime < 1000L) {
            String str2 = StringDecoder.decode("").intern();
            Object[] objArr2 = new Object[0];
            PushLog.logFormat(str2, objArr2);
            return;
        }
        // lastSaveTime is updated before the write is queued, so a slow or failed write still
        // suppresses calls for the next second.
        PushGlobals.lastSaveTime = now;
        // Uses the shared TaskExecutor once it reports ready; before that, a one-off Thread
        // performs the same write.
        if (PushGlobals.executorReady.get()) {
            PushTask task = new PushTask() {
                @Override
                public final void execute() {
                    persistToFilesDir(context, String.valueOf(now));
                }
            };
            TaskExecutor.getInstance().submit(task, false, true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                persistToFilesDir(context, String.valueOf(now));
            }
        }).start();
    }

    /**
     * Creates a probe file at a fixed path if absent, then deletes it; false comes only from a
     * thrown exception, since the results of createNewFile and delete are ignored.
     */
    public static boolean isStorageWritable() {
        try {
            File probeFile = new File(StringDecoder.decode("").intern());
            boolean exists = probeFile.exists();
            if (!exists) {
                boolean created = probeFile.createNewFile();
            }
            boolean deleted = probeFile.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * XORs each byte of factorSn with the byte at the same index of PushGlobals.xorMask and stores
     * the Base64 text in FileKeyValueStore under a fixed key. xorMask must be at least as long as
     * those bytes, or ArrayIndexOutOfBoundsException propagates; flags 0 is Base64.DEFAULT, which
     * wraps long output and ends it with a newline.
     */
    public static void storeEncodedKey() {
        byte[] base = PushGlobals.factorSn.getBytes();
        byte[] scrambled = new byte[base.length];
        // XOR each byte with the mask before Base64-encoding it
        int i = 0;
        while (i < base.length) {
            scrambled[i] = (byte) (base[i] ^ PushGlobals.xorMask[i]);
            i++;
        }
        FileKeyValueStore store = FileKeyValueStore.getInstance();
        String key = StringDecoder.decode("").intern();
        String encoded = Base64.encodeToString(scrambled, 0);
        store.putValue(key, encoded);
    }

    /**
     * RC4-transforms the record file with encryptKey, skips a fixed-length prefix, cuts at the
     * first separator and parses the rest as a long; a missing file, a parse error, text shorter
     * than the prefix or a parsed 0 all return 0.
     */
    public static long readTimestamp() {
        String versionPath = PushGlobals.recordFilePath;
        long timestamp = 0;
        try {
            byte[] versionBytes = readFileBytes(versionPath);
            if (versionBytes == null) {
                PushLog.log(StringDecoder.decode("").intern());
                return 0;
            }
            String decoded = new String(Rc4Cipher.encryptRc4(versionBytes, PushGlobals.encryptKey));
            int tag;
            // The skip is 7 characters when the text contains a fixed marker and 20 otherwise; for
            // example after a 7-character skip, remaining text "12345" followed by the separator
            // parses to 12345.
            if (decoded.contains(StringDecoder.decode("").intern())) {
                tag = 7;
            } else {
                tag = 20;
            }
            decoded = decoded.substring(tag);
            int sep = decoded.indexOf(StringDecoder.decode("").intern());
            if (sep >= 0) {
                decoded = decoded.substring(0, sep);
            }
            long parsed = Long.parseLong(decoded);
            if (parsed != 0) {
                timestamp = parsed;
            }
        } catch (Exception e) {
            String msg = e.toString();
            PushLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(msg).toString());
        }
        String str = String.valueOf(timestamp);
        PushLog.log(StringDecoder.decode("").intern().concat(str));
        return timestamp;
    }

    /**
     * Returns true only when the stored boolean under a fixed key is false and SdkInitSwitch
     * reports its switch off; either one being on makes the result false.
     */
    public static boolean isDisabled(Context context) {
        FileKeyValueStore store = FileKeyValueStore.getInstance();
        String key = StringDecoder.decode("").intern();
        return !store.getBoolean(key, new boolean[0]) && !new SdkInitSwitch(context).isSwitchOn();
    }
}
