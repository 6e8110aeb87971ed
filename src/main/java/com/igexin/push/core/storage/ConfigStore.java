/*
 * Keeps the push client's configuration as key/value rows in one SQLite table and mirrors the
 * values into static fields of PushGlobals. Integer keys pick the row. Some values are stored as
 * blobs passed through a keyed transform (Rc4Cipher with PushGlobals.dbKey, or SecurityHelper);
 * the rest are plain text. load reads the whole table at startup, fills PushGlobals, fills any
 * value still unset from LocalFileStore or by generating it, and writes those values back. Most
 * setters change PushGlobals at once and queue the database write as a DbTask on the shared
 * TaskExecutor, so memory is updated before disk. loadConfig must run before any blob is read,
 * because it sets the dbKey those reads use.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.Rc4Cipher;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.util.HashUtil;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.DeviceProperties;
import com.igexin.push.helper.LocalFileStore;
import com.igexin.push.helper.SecurityHelper;
import com.igexin.push.task.DbTask;
import com.igexin.push.timer.HeartbeatTimerTask;
import com.igexin.push.timer.PollingTimerTask;
import com.igexin.push.transport.ConnectStrategy;

import java.util.Random;
import java.util.UUID;

/**
 * A singleton that takes part in the database lifecycle: load and save receive the open database
 * from whoever drives DatabaseLifecycle, and release does nothing.
 */
public class ConfigStore implements DatabaseLifecycle {

    /**
     * Row ids in the config table. The read and write helpers below also use these numbers as bare
     * literals (for example 1, 20 and 46), so renumbering a key means changing those literals too,
     * or old rows are no longer found.
     */
    private static final int KEY_CLIENT_ID = 1;
    private static final int KEY_APP_ID = 2;
    private static final int KEY_INSTANCE_ID = 3;
    private static final int KEY_DEBUG_FLAG = 4;
    private static final int KEY_CURRENT_DAY = 5;
    private static final int KEY_LOGIN_INTERVAL = 6;
    private static final int KEY_DAILY_SEND_COUNT = 7;
    private static final int KEY_SCHEDULED_TIME = 9;
    private static final int KEY_LAST_READ_TIME = 10;
    private static final int KEY_HEARTBEAT = 8;

    private static final int KEY_POLL_INTERVAL = 11;
    private static final int KEY_REQUEST_TIME = 12;
    private static final int KEY_RETRY_CONFIG = 13;
    private static final int KEY_INSTALL_ID = 14;

    private static final int KEY_ENABLED = 15;
    private static final int KEY_SYNC_TIME = 16;

    private static final int KEY_NETWORK_KEY = 17;
    private static final int KEY_CONNECTION_LIMIT = 18;
    private static final int KEY_REGISTRATION_ID = 19;
    private static final int KEY_SESSION_KEY = 20;
    private static final int KEY_EXPIRE_TIME = 21;
    private static final int KEY_EXTRA_A = 22;
    private static final int KEY_EXTRA_B = 23;

    /**
     * Row that holds the database key itself. It is transformed with a hash of the package name
     * rather than with dbKey, since dbKey is not yet known when it is read (see loadConfig and
     * save).
     */
    private static final int KEY_DB_KEY = 25;

    private static final int KEY_SECRET_A = 30;
    private static final int KEY_SECRET_B = 31;
    private static final int KEY_RETRY_INTERVAL = 32;

    private static final int KEY_POLLING_ENABLED = 40;

    private static final int KEY_ALT_HOST = 46;
    private static final int KEY_MAX_COUNT = 47;
    private static final int KEY_BACKUP_HOST = 48;
    private static final int KEY_OPTIONAL_KEY = 49;
    private static final int KEY_OPTIONAL_BACKUP_KEY = 50;
    private static final int KEY_DEVICE_TOKEN = 51;
    private static final int KEY_PACKAGE_KEY = 52;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile ConfigStore instance;
    /**
     * Prepended to every log line written by this class; assigned once in the static block below.
     */
    public static final String LOG_PREFIX;
    /**
     * When true at the end of load, load clears it and rewrites the database key, client id,
     * session key, app id, instance id, hosts and device token rows from PushGlobals.
     * restoreFromDb sets it.
     */
    public boolean pendingWrite;

    static {
        LOG_PREFIX = "";
    }

    private ConfigStore() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null)
            synchronized (ConfigStore.class) {
                if (instance == null)
                    instance = new ConfigStore();
            }

        return instance;
    }

    /**
     * Returns exactly 15 decimal digits, each from 0 to 9, so leading zeros are kept (for example
     * "048271930056412"). A fresh Random seeds a second Random with the absolute value of its
     * nextLong; any long is a valid seed, so this never fails.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long seed = new Random().nextLong();
        Random rand = new Random(Math.abs(seed));
        for (int i = 0; i < 15; i++) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Public entry to writeString, so the DbTask bodies in this class, and any other caller, can
     * write text rows.
     */
    public static void saveString(SQLiteDatabase paramSQLiteDatabase, int paramInt,
                                  String paramString) {
        writeString(paramSQLiteDatabase, paramInt, paramString);
    }

    /**
     * Stores the bytes exactly as given; callers apply their own transform first. SQLite replace
     * inserts the row, or overwrites an existing row when the table's uniqueness constraint
     * matches it, so writing the same key twice leaves one value.
     */
    public static void saveBytes(SQLiteDatabase paramSQLiteDatabase, int paramInt, byte[] paramArrayOfByte) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(StringDecoder.decode("").intern(), Integer.valueOf(paramInt));
        localContentValues.put(StringDecoder.decode("").intern(), paramArrayOfByte);
        paramSQLiteDatabase.replace(StringDecoder.decode("").intern(), null, localContentValues);
    }

    /**
     * Sets the sequence and session key, and sets the app id only if none is held yet. It then
     * queues syncAll, which writes app id, sequence and session key together. The globals are set
     * first because the queued task reads them when it runs.
     */
    private boolean updateSession(String sessionKey, String appId, long clientId) {
        PushGlobals.sequence = clientId;
        if (TextUtils.isEmpty(PushGlobals.appId)) {
            PushGlobals.appId = appId;
        }
        PushGlobals.sessionKey = sessionKey;
        return syncAll();
    }

    /**
     * The selection is built by appending the integer key, so only a number ever enters the SQL.
     * Whatever the query returns is passed through Rc4Cipher.encryptRc4 with PushGlobals.dbKey
     * before it is returned. The method returns null when no row matches or when anything throws,
     * and the finally block closes the cursor on every path.
     */
    public static byte[] readBytes(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
        String str1 = StringDecoder.decode("").intern();
        Cursor localCursor = null;
        try {
            String str2 = StringDecoder.decode("").intern();
            String[] arrayOfString = new String[]{str1};
            String selection = StringDecoder.decode("").intern().concat(String.valueOf(paramInt));
            localCursor = paramSQLiteDatabase.query(str2, arrayOfString, selection, null, null, null, null);
            if ((localCursor != null) && (localCursor.moveToFirst())) {
                byte[] arrayOfByte2 = localCursor.getBlob(localCursor.getColumnIndex(str1));
                byte[] arrayOfByte3 = Rc4Cipher.encryptRc4(arrayOfByte2, PushGlobals.dbKey);
                return arrayOfByte3;
            }
            return null;
        } catch (Exception localException) {
            return null;
        } finally {
            if (localCursor != null)
                localCursor.close();
        }
    }

    /**
     * Same lookup as readBytes, but the text column is returned unchanged, with no cipher applied.
     * It returns null when no row matches or the query throws.
     */
    public static String readString(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
        String str1 = StringDecoder.decode("").intern();
        String str2 = null;
        Cursor localCursor = null;
        try {
            String str3 = StringDecoder.decode("").intern();
            String[] arrayOfString = new String[]{str1};
            String selection = StringDecoder.decode("").intern().concat(String.valueOf(paramInt));
            localCursor = paramSQLiteDatabase.query(str3, arrayOfString, selection, null, null, null, null);
            if ((localCursor != null) && (localCursor.moveToFirst())) {
                str2 = localCursor.getString(localCursor.getColumnIndex(str1));
                return str2;
            }
            return str2;
        } catch (Exception localException) {
            return null;
        } finally {
            if (localCursor != null)
                localCursor.close();
        }
    }

    /**
     * The text counterpart of saveBytes. A null value stores a null column, and load later skips
     * such a row.
     */
    private static void writeString(SQLiteDatabase paramSQLiteDatabase, int paramInt, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(StringDecoder.decode("").intern(), Integer.valueOf(paramInt));
        localContentValues.put(StringDecoder.decode("").intern(), paramString);
        paramSQLiteDatabase.replace(StringDecoder.decode("").intern(), null, localContentValues);
    }

    /**
     * Recovers dbKey from the stored key row by transforming its blob with a hash of the package
     * name. If the row is missing or reading it throws, dbKey keeps whatever value it had before.
     * Only when dbKey is still null is it derived from a hash of the device id, or from a hash of
     * a fixed decoded string when the device id is null.
     */
    public static void loadConfig(SQLiteDatabase paramSQLiteDatabase) {
        String str1 = StringDecoder.decode("").intern();
        Cursor localCursor = null;
        try {
            String str2 = StringDecoder.decode("").intern();
            String[] arrayOfString = new String[]{str1};
            String str3 = StringDecoder.decode("").intern();
            String[] selectionArgs = new String[]{StringDecoder.decode("").intern()};
            localCursor = paramSQLiteDatabase.query(str2, arrayOfString, str3, selectionArgs, null, null, null);
            if (localCursor != null) {
                if (localCursor.moveToFirst()) {
                    byte[] arrayOfByte = localCursor.getBlob(localCursor.getColumnIndex(str1));
                    // The hash of the package name used here is the same key that save and load
                    // use when they write this row, so the stored key can only be recovered by an
                    // app with the same package name.
                    PushGlobals.dbKey = new String(Rc4Cipher.encryptRc4(arrayOfByte,
                            HashUtil.hash(PushContext.appContext.getPackageName())));
                }
            }
        } catch (Exception localException) {
            // the key is derived below when it could not be read
        } finally {
            if (localCursor != null)
                localCursor.close();
        }

        // This fallback gives dbKey a value on a first run or after the key row is lost. Rows
        // written under a different key will then not read back correctly.
        if (PushGlobals.dbKey == null) {
            String localObject = PushGlobals.deviceId;
            if (localObject == null)
                localObject = StringDecoder.decode("").intern();
            PushGlobals.dbKey = HashUtil.hash(localObject);
        }
        PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.dbKey);
    }

    /**
     * Builds PushGlobals.instanceId as prefix + id + separator + current time in milliseconds. The
     * device id is used as the id unless it is empty or too short. For shorter ids, devices below
     * Android O (API 26) use the advertising id; newer ones use a hash of random digits, the seed
     * and a UUID, and fall back to 15 random digits if that throws.
     */
    public static void generateInstanceId() {
        String str1 = PushGlobals.deviceId;
        boolean bool = TextUtils.isEmpty(str1);
        String str3 = StringDecoder.decode("").intern();
        // The length threshold is strict: a device id of 8 characters such as "12345678" is
        // replaced, while one of 9 characters is kept as it is.
        if (bool || str1.length() <= 8) {
            String str4 = StringDecoder.decode("").intern();
            int sdkVer = Build.VERSION.SDK_INT;
            if (sdkVer < Build.VERSION_CODES.O) {
                str1 = new StringBuilder(str4).append(DeviceProperties.getAdvertisingId()).toString();
            } else {
                try {
                    StringBuilder snamesb = new StringBuilder(str4);
                    String sname = HashUtil.hash(randomDigits() + PushGlobals.randomSeed + UUID.randomUUID());
                    snamesb.append(sname);
                    str1 = snamesb.toString();
                } catch (Throwable localThrowable) {
                    PushLog.log(LOG_PREFIX + str3 + localThrowable.toString());
                    str1 = new StringBuilder(str4).append(randomDigits()).toString();
                }
            }
        }

        StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decode("").intern());
        localStringBuilder.append(str1);
        localStringBuilder.append(StringDecoder.decode("").intern());
        localStringBuilder.append(System.currentTimeMillis());
        PushGlobals.instanceId = localStringBuilder.toString();

        // Long ids are cut short. For example, a 70-character id becomes its first 62 characters,
        // and a 63-character id is left unchanged.
        if (PushGlobals.instanceId.length() >= 64)
            try {
                PushGlobals.instanceId = PushGlobals.instanceId.substring(0, 62);
            } catch (Throwable localThrowable2) {
                PushLog.log(LOG_PREFIX + str3 + localThrowable2.toString());
            }
    }

    /**
     * Gives the client a fresh identity. It generates a new instance id and queues a write of it
     * to the instance id row. It then calls reset, which clears the sequence and session key and
     * queues syncAll. Finally it zeroes the reconnect count and marks the heartbeat timer as just
     * elapsed.
     */
    private static void resetAndSync() {
        PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.sessionKey);
        PushGlobals.instanceId = null;
        generateInstanceId();
        getInstance();
        // The id is copied into a final local, so the queued task writes the value generated here,
        // even if PushGlobals.instanceId changes before the task runs.
        final String instanceId = PushGlobals.instanceId;
        TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 3, instanceId);
            }
        }, false, true);
        getInstance().reset();
        PushGlobals.reconnectCount = 0;
        HeartbeatTimerTask.getInstance().elapsedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Reads the client id blob. An empty marker string becomes 0. If the text cannot be parsed as
     * a long, PushGlobals.sequence keeps its previous value, and it is logged only when the row
     * exists.
     */
    private static void loadClientId(SQLiteDatabase paramSQLiteDatabase) {
        byte[] arrayOfByte = readBytes(paramSQLiteDatabase, 1);
        if (arrayOfByte != null) {
            try {
                String str = new String(arrayOfByte);
                long l;
                if (str.equals("")) {
                    l = 0L;
                } else {
                    l = Long.parseLong(str);
                }
                PushGlobals.sequence = l;
            } catch (Exception localException) {
                // keep the previous value
            }
            PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.sequence);
        }
    }

    /**
     * A missing or empty row leaves the global untouched. A value equal to the decoded marker
     * string sets it to null. Any other text is stored as read. loadBackupHost, loadAppKey,
     * loadInstanceId and loadDeviceToken follow the same rule for their own rows.
     */
    private static void loadAltHost(SQLiteDatabase paramSQLiteDatabase) {
        String localObject = readString(paramSQLiteDatabase, 46);
        if (!TextUtils.isEmpty(localObject))
            PushGlobals.altHost = localObject.equals(StringDecoder.decode("").intern())?null:localObject;
    }

    private static void loadBackupHost(SQLiteDatabase paramSQLiteDatabase) {
        String localObject = readString(paramSQLiteDatabase, 48);
        if (!TextUtils.isEmpty(localObject))
            PushGlobals.backupHost = localObject.equals(StringDecoder.decode("").intern())?null:localObject;
    }

    private static void loadAppKey(SQLiteDatabase paramSQLiteDatabase) {
        String localObject = readString(paramSQLiteDatabase, 2);
        if (!TextUtils.isEmpty(localObject))
            PushGlobals.appId = localObject.equals(StringDecoder.decode("").intern())?null:localObject;
    }

    private static void loadInstanceId(SQLiteDatabase paramSQLiteDatabase) {
        String localObject = readString(paramSQLiteDatabase, 3);
        if (!TextUtils.isEmpty(localObject))
            PushGlobals.instanceId = localObject.equals(StringDecoder.decode("").intern())?null:localObject;
    }

    /**
     * The session key row sets both lastSessionKey and sessionKey, so the two start out equal. The
     * marker string becomes null, and when the row is missing both fields keep their previous
     * values.
     */
    private static void loadSessionKey(SQLiteDatabase paramSQLiteDatabase) {
        byte[] bKey20 = readBytes(paramSQLiteDatabase, 20);
        if (bKey20 != null) {
            String rawKey = new String(bKey20);
            if (rawKey.equals(StringDecoder.decode("").intern()))
                rawKey = null;
            PushGlobals.lastSessionKey = rawKey;
            PushGlobals.sessionKey = rawKey;
            PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + rawKey);
        }
    }

    private static void loadDeviceToken(SQLiteDatabase paramSQLiteDatabase) {
        String localObject = readString(paramSQLiteDatabase, 51);
        if (!TextUtils.isEmpty(localObject))
            PushGlobals.deviceToken = localObject.equals(StringDecoder.decode("").intern())?null:localObject;
    }

    /**
     * Reloads a subset of the rows, under the same rules load uses, and sets pendingWrite so that
     * the next load rewrites the core rows. loadConfig runs first because the sequence and session
     * key blobs are decoded with the dbKey it sets.
     */
    private void restoreFromDb(SQLiteDatabase paramSQLiteDatabase) {
        pendingWrite = true;
        loadConfig(paramSQLiteDatabase);

        byte[] bKey1 = readBytes(paramSQLiteDatabase, 1);
        String emptyString = StringDecoder.decode("").intern();
        if (bKey1 != null) {
            try {
                String clientIdStr = new String(bKey1);
                // The marker string gives 0. If the text cannot be parsed, the exception is
                // swallowed and the old sequence stays.
                PushGlobals.sequence = clientIdStr.equals(emptyString) ? 0L : Long.parseLong(clientIdStr);
            } catch (Exception localex1) {
                // keep the previous value
            }
            PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.sequence);
        }

        byte[] bKey20 = readBytes(paramSQLiteDatabase, 20);
        if (bKey20 != null) {
            String bKey20str = new String(bKey20);
            if (bKey20str.equals(emptyString))
                bKey20str = null;
            PushGlobals.lastSessionKey = bKey20str;
            PushGlobals.sessionKey = bKey20str;
            PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + bKey20str);
        }

        String instanceId = readString(paramSQLiteDatabase, 3);
        if (!TextUtils.isEmpty(instanceId))
            PushGlobals.instanceId = instanceId.equals(emptyString)?null:instanceId;

        instanceId = PushGlobals.instanceId;

        String appId = readString(paramSQLiteDatabase, 2);
        if (!TextUtils.isEmpty(appId))
            PushGlobals.appId = appId.equals(emptyString)?null:appId;

        String altHost = readString(paramSQLiteDatabase, 46);
        if (!TextUtils.isEmpty(altHost))
            PushGlobals.altHost = altHost.equals(emptyString)?null:altHost;

        String backupHost = readString(paramSQLiteDatabase, 48);
        if (!TextUtils.isEmpty(backupHost))
            PushGlobals.backupHost = backupHost.equals(emptyString)?null:backupHost;


        String deviceToken = readString(paramSQLiteDatabase, 51);
        if (!TextUtils.isEmpty(deviceToken))
            PushGlobals.deviceToken = deviceToken.equals(emptyString)?null:deviceToken;
    }

    /**
     * Saves the local record first, then rewrites the secondary cache when it is null or 5
     * characters or fewer. For example, "abcde" triggers a rewrite and "abcdef" does not.
     */
    private static void checkDeviceInfo() {
        LocalFileStore.saveRecord();
        String deviceInfoStr = LocalFileStore.readSecondaryCache();
        if (deviceInfoStr == null || deviceInfoStr.length() <= 5) {
            LocalFileStore.writeSecondaryCache();
        }
    }

    /**
     * The blob format used by the setters for session key, registration id, extra, secret and
     * optional values: the string's bytes in the platform default charset, passed through
     * SecurityHelper.decryptBytes. A null argument throws NullPointerException from getBytes.
     */
    public static byte[] encodeString(String paramString) {
        return SecurityHelper.decryptBytes(paramString.getBytes());
    }

    private static byte[] encryptCopy(String paramString) {
        byte[] arrayOfByte = paramString.getBytes();
        return SecurityHelper.decryptBytes(arrayOfByte);
    }

    /**
     * Same sequence of steps as checkDeviceInfo, and it is public so that the queued syncAll task
     * can call it.
     */
    public static void refreshDeviceInfo() {
        LocalFileStore.saveRecord();
        String str = LocalFileStore.readSecondaryCache();
        if ((str == null) || (str.length() <= 5))
            LocalFileStore.writeSecondaryCache();
    }

    /**
     * Defers the full write to the executor; the DbTask supplies the database field when it runs.
     */
    public final void save() {
        TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.this.save(database);
            }
        }, false, true);
    }

    /**
     * Writes every time, with no check that the value changed. The value is captured when this is
     * called, and the method returns whatever addTask reports.
     */
    public final boolean setExpireTime(final long expireTime) {
        PushGlobals.expireTime = expireTime;
        PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + expireTime);
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 21, String.valueOf(expireTime));
            }
        }, false, true);
    }

    /**
     * Queues a write only when the value changes; otherwise it returns false without touching the
     * database. The task reads PushGlobals.loginInterval when it runs, so a newer value set before
     * then is the one stored.
     */
    public final boolean setLoginInterval(long loginInterval) {
        if (PushGlobals.loginInterval != loginInterval) {
            PushGlobals.loginInterval = loginInterval;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 6, String.valueOf(PushGlobals.loginInterval));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Same change-only rule as setLoginInterval, for the heartbeat row (8).
     */
    private boolean setHeartbeat(long heartbeat) {
        if (heartbeat != PushGlobals.heartbeat) {
            PushGlobals.heartbeat = heartbeat;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 8, String.valueOf(PushGlobals.heartbeat));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Change-only write of the retry interval to row 32. The task reads the global at run time.
     */
    private boolean setSValue(long pushRetryInterval) {
        if (PushGlobals.retryInterval != pushRetryInterval) {
            PushGlobals.retryInterval = pushRetryInterval;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 32, String.valueOf(PushGlobals.retryInterval));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Change-only. It returns true whenever the value changed, whatever addTask reports. A null
     * argument throws NullPointerException at the equals call.
     */
    private boolean setTValue(String pushRetry) {
        if (!pushRetry.equals(PushGlobals.retryConfig)) {
            PushGlobals.retryConfig = pushRetry;
            TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 13, PushGlobals.retryConfig);
                }
            }, false, true);
            return true;
        }

        return false;
    }

    /**
     * Change-only. Like setTValue, it returns true on any change, not the result of addTask.
     */
    private boolean setRequestTime(long localTime) {
        if (PushGlobals.requestTime != localTime) {
            PushGlobals.requestTime = localTime;
            TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 12, String.valueOf(PushGlobals.requestTime));
                }
            }, false, true);
            return true;
        }

        return false;
    }

    /**
     * Change-only write of the sync time to row 16.
     */
    private boolean setVValue(long aLong) {
        if (PushGlobals.syncTime != aLong) {
            PushGlobals.syncTime = aLong;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 16, String.valueOf(PushGlobals.syncTime));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Rejects a null or empty id with false. Otherwise the id is stored as an encoded blob in row
     * 19, taken from the global when the task runs.
     */
    public final boolean setRegistrationId(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return false;
        PushGlobals.registrationId = paramString;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, 19, ConfigStore.encodeString(PushGlobals.registrationId));
            }
        }, false, true);
    }

    /**
     * Writes the given string as captured, with no change check; load maps the marker string in
     * this row back to null.
     */
    private boolean setRemoteAppKey(final String paramString) {
        PushGlobals.remoteAppKey = paramString;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 52, paramString);
            }
        }, false, true);
    }

    /**
     * No change check. A null token stores a null column, which load then skips.
     */
    private boolean setDeviceToken(String paramString) {
        PushGlobals.deviceToken = paramString;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 51, PushGlobals.deviceToken);
            }
        }, false, true);
    }

    /**
     * Writes the given string to the instance id row (3) without changing PushGlobals.instanceId,
     * so memory and disk differ until the next load.
     */
    public final boolean postConfig(final String configStr) {
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 3, configStr);
            }
        }, false, true);
    }

    @Override
    public final void load(SQLiteDatabase paramSQLiteDatabase) {
        // The decoded marker string. A stored value equal to it means "no value" for most keys
        // below.
        String empty = StringDecoder.decode("").intern();
        loadConfig(paramSQLiteDatabase);

        // Scans every row in the configured order and decodes each one by its key. Values that are
        // still missing are then filled from LocalFileStore or generated and written straight back
        // through this same database handle rather than queued.
        Cursor localCursor = null;
        try {
            String[] columns = {StringDecoder.decode("").intern()
                    ,StringDecoder.decode("").intern()};

            String orderBy = StringDecoder.decode("").intern();
            localCursor = paramSQLiteDatabase.query(StringDecoder.decode("").intern(),columns, null, null, null, null, orderBy);
            if (localCursor != null) {
                while (true) {
                    if (!localCursor.moveToNext())
                        break;
                    int key = localCursor.getInt(0);
                    byte[] curBlob = null;
                    String curString = null;
                    try {
                        // These keys hold blobs, which are passed through Rc4Cipher with dbKey.
                        // All other keys are read as text. The database key row (25) is decoded
                        // here, but the switch has no case for it, so its value is ignored.
                        if ((key == KEY_CLIENT_ID) || (key == KEY_INSTALL_ID) || (key == KEY_REGISTRATION_ID) || (key == KEY_SESSION_KEY) || (key == KEY_DB_KEY) || (key == KEY_EXTRA_A) || (key == KEY_EXTRA_B) || (key == KEY_SECRET_B) || (key == KEY_SECRET_A) || (key == KEY_OPTIONAL_KEY) || (key == KEY_OPTIONAL_BACKUP_KEY)) {
                            curBlob = localCursor.getBlob(1);
                            if (curBlob != null) {
                                byte[] rc4Blob = Rc4Cipher.encryptRc4(curBlob, PushGlobals.dbKey);
                                curBlob = rc4Blob;
                            }
                        } else {
                            curString = localCursor.getString(1);
                        }
                    } catch (Throwable localThrowable) {
                        PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + localThrowable.toString());

                        continue;
                    }
                    String blobText;
                    // Blob keys never set curString, so a blob row with a null column fails this
                    // test and is skipped, as is a text row with a null column.
                    if ((curBlob != null) || (curString != null))
                        switch (key) {
                            case KEY_CLIENT_ID:
                                blobText = new String(curBlob);
                                try {
                                    // Unlike loadClientId, a client id that cannot be parsed is
                                    // reset to 0 here instead of keeping its previous value.
                                    PushGlobals.sequence = (blobText.equals(empty)?0L:Long.parseLong(blobText));
                                } catch (Exception localException) {
                                    PushGlobals.sequence = 0L;
                                }
                                break;

                            case KEY_APP_ID:
                                PushGlobals.appId = (curString.equals(empty)?null:curString);
                                break;

                            case KEY_INSTANCE_ID:
                                PushGlobals.instanceId = (curString.equals(empty)?null:curString);
                                break;

                            case KEY_DEBUG_FLAG:
                                // True when the value is the marker string, or when
                                // Boolean.parseBoolean accepts it (case-insensitive "true").
                                // "TRUE" gives true; "yes" gives false.
                                PushGlobals.debugEnabled = (curString.equals(empty)||Boolean.parseBoolean(curString));
                                break;

                            case KEY_CURRENT_DAY:
                                PushGlobals.currentDay = curString;
                                break;
                            // Unlike the numeric keys below, these three parse without a marker
                            // check. The marker string or any non-numeric text throws
                            // NumberFormatException here and leaves the row loop.
                            case KEY_DAILY_SEND_COUNT:
                                PushGlobals.dailySendCount = Integer.parseInt(curString);
                                break;
                            case KEY_SCHEDULED_TIME:
                                PushGlobals.scheduledTime = Long.parseLong(curString);
                                break;
                            case KEY_LAST_READ_TIME:
                                PushGlobals.lastReadTime = Long.parseLong(curString);
                                break;
                            case KEY_LOGIN_INTERVAL:
                                PushGlobals.loginInterval = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_HEARTBEAT:
                                PushGlobals.heartbeat = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;


                            case KEY_POLL_INTERVAL:
                                PushGlobals.pollInterval = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_REQUEST_TIME:
                                PushGlobals.requestTime = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_RETRY_CONFIG:
                                PushGlobals.retryConfig = (curString.equals(empty)?null:curString);
                                break;

                            case KEY_INSTALL_ID:
                                PushGlobals.installId = new String(curBlob);
                                break;

                            case KEY_ENABLED:
                                // The marker string leaves enabled at its current value instead of
                                // setting it to false.
                                if (!curString.equals(empty)) {
                                    PushGlobals.enabled = Boolean.parseBoolean(curString);
                                }
                                break;

                            case KEY_SYNC_TIME:
                                PushGlobals.syncTime = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_NETWORK_KEY:
                                PushGlobals.networkKey = (curString.equals(empty)?null:curString);
                                break;

                            case KEY_CONNECTION_LIMIT:
                                PushGlobals.connectionLimit = (curString.equals(empty)?0:Integer.parseInt(curString));
                                break;

                            case KEY_REGISTRATION_ID:
                                blobText = new String(curBlob);
                                PushGlobals.registrationId = (blobText.equals(empty)?null:blobText);
                                break;

                            case KEY_SESSION_KEY:
                                blobText = new String(curBlob);
                                blobText = (blobText.equals(empty)?null:blobText);
                                PushGlobals.lastSessionKey = blobText;
                                PushGlobals.sessionKey = blobText;
                                break;

                            case KEY_EXPIRE_TIME:
                                PushGlobals.expireTime = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_EXTRA_A:
                                blobText = new String(curBlob);
                                PushGlobals.extraValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.extraValue);
                                break;

                            case KEY_EXTRA_B:
                                blobText = new String(curBlob);
                                PushGlobals.extraBackupValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.extraBackupValue);
                                break;
                            case KEY_SECRET_A:
                                blobText = new String(curBlob);
                                PushGlobals.secretValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.secretValue);
                                break;
                            case KEY_SECRET_B:
                                blobText = new String(curBlob);
                                PushGlobals.secretBackupValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.secretBackupValue);
                                break;
                            case KEY_RETRY_INTERVAL:
                                PushGlobals.retryInterval = (curString.equals(empty)?0L:Long.parseLong(curString));
                                break;

                            case KEY_POLLING_ENABLED:
                                // Turns polling on only for a non-marker value that parses as
                                // true. Loading this row also starts the polling timer, so load
                                // has an effect beyond setting fields.
                                boolean pollingEnabled = (!curString.equals(empty)) && (Boolean.parseBoolean(curString));
                                ConnectStrategy.Config.getInstance().pollingEnabled = pollingEnabled;
                                PushLog.log(StringDecoder.decode("").intern().concat(String.valueOf(pollingEnabled)));
                                if (pollingEnabled)
                                    PollingTimerTask.Holder.getInstance().startPolling();
                                break;

                            case KEY_ALT_HOST:
                                PushGlobals.altHost=(curString.equals(empty)?null:curString);
                                break;

                            case KEY_MAX_COUNT:
                                PushGlobals.maxCount = (curString.equals(empty)?0:Integer.parseInt(curString));
                                break;

                            case KEY_BACKUP_HOST:
                                PushGlobals.backupHost=(curString.equals(empty)?null:curString);
                                break;
                            case KEY_OPTIONAL_KEY:
                                blobText = new String(curBlob);
                                PushGlobals.optionalValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.optionalValue);
                                break;
                            case KEY_OPTIONAL_BACKUP_KEY:
                                blobText = new String(curBlob);
                                PushGlobals.optionalBackupValue=(blobText.equals(empty)?null:blobText);
                                PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushGlobals.optionalBackupValue);
                                break;
                            case KEY_DEVICE_TOKEN:
                                PushGlobals.deviceToken=(curString.equals(empty)?null:curString);
                                break;
                            case KEY_PACKAGE_KEY:
                                PushGlobals.remoteAppKey=(empty.equals(curString)?null:curString);
                                break;
                        }
                }
            }
        } catch (Exception localException) {
            // a failing query or row ends the scan; values read so far are kept
        } finally {
            if (localCursor != null)
                localCursor.close();
        }

        // If no client id was read, it is taken from the timestamp in LocalFileStore and written
        // back in the SecurityHelper blob form. A timestamp of 0 leaves the sequence at 0.
        if (PushGlobals.sequence == 0L) {
            long cid = LocalFileStore.readTimestamp();
            if (cid != 0L) {
                PushGlobals.sequence = cid;
                byte[] csb = SecurityHelper.decryptBytes(String.valueOf(cid).getBytes());
                saveBytes(paramSQLiteDatabase, 1, csb);
            }
        }

        // The first fallback for a missing session key is the value LocalFileStore holds. Both
        // session fields are set from it and it is written back.
        if (PushGlobals.sessionKey == null) {
            String session = LocalFileStore.readStoredValue();
            if (session != null) {
                PushGlobals.lastSessionKey = session;
                PushGlobals.sessionKey = session;
                byte[] ssb = SecurityHelper.decryptBytes(session.getBytes());
                saveBytes(paramSQLiteDatabase, KEY_SESSION_KEY, ssb);
            }
        }

        // The second fallback hashes the client id text. The following saveBytes line reads
        // PushGlobals.sessionKey, so it depends on the value PushGlobals.setClientId leaves there.
        if (PushGlobals.sessionKey == null) {
            long cid2 = PushGlobals.sequence;
            if (cid2 != 0L) {
                String session = HashUtil.hash(String.valueOf(cid2));
                PushGlobals.lastSessionKey = session;
                PushGlobals.setClientId(PushGlobals.sequence);
                byte[] ssb = SecurityHelper.decryptBytes(PushGlobals.sessionKey.getBytes());
                saveBytes(paramSQLiteDatabase, KEY_SESSION_KEY, ssb);
            }
        }

        // Applies when the session key equals a decoded constant, or when it fails the decoded
        // pattern. With a nonzero sequence, setClientId queues a rewrite of both rows and the key
        // is saved to the file store. With a zero sequence, the session becomes the marker string,
        // lastSessionKey becomes null and the sequence becomes 0.
        if ((StringDecoder.decode("").intern().equals(PushGlobals.sessionKey)) || ((PushGlobals.sessionKey != null) && (!PushGlobals.sessionKey.matches(StringDecoder.decode("").intern()))))
            if (PushGlobals.sequence != 0L) {
                getInstance().setClientId(PushGlobals.sequence);
                PushGlobals.lastSessionKey = PushGlobals.sessionKey;
                LocalFileStore.storeEncodedKey();
            } else {
                PushGlobals.lastSessionKey = null;
                PushGlobals.sessionKey = empty;
                PushGlobals.sequence = 0L;
            }

        String cookie = PushGlobals.installId;
        // The install id is created once: a missing, empty or marker value is replaced by a random
        // hash and stored in row 14.
        if (TextUtils.isEmpty(cookie) || empty.equals(cookie)) {
            cookie = HashUtil.randomHash();
            PushGlobals.installId = (cookie);
            byte[] ccb = SecurityHelper.decryptBytes(cookie.getBytes());
            saveBytes(paramSQLiteDatabase, KEY_INSTALL_ID, ccb);
        }

        String deviceInfoStr = LocalFileStore.readSecondaryCache();
        // The cached value is adopted as the app id only when none was loaded and it is longer
        // than 5 characters. For example, a 6-character value is taken and a 5-character value is
        // ignored.
        if (PushGlobals.appId == null && deviceInfoStr != null && deviceInfoStr.length() > 5) {
            PushGlobals.appId = (deviceInfoStr);

            writeString(paramSQLiteDatabase, KEY_APP_ID, deviceInfoStr);
        }

        // Generated here only when no instance id row gave a value, then written straight back so
        // the next load finds it.
        if (PushGlobals.instanceId == null) {
            generateInstanceId();
            writeString(paramSQLiteDatabase, KEY_INSTANCE_ID, PushGlobals.instanceId);
        }

        // Rewrites the core rows from memory once, after restoreFromDb. Empty values are skipped
        // so that they never overwrite stored data. The app id must also be longer than 5
        // characters, matching the rule above.
        if(pendingWrite) {
            pendingWrite = false;
            if (!TextUtils.isEmpty(PushGlobals.dbKey)) {
                // The database key is stored under the package-name hash, the same key loadConfig
                // uses to read it back.
                byte[] cb = Rc4Cipher.decryptRc4(PushGlobals.dbKey.getBytes(),
                        HashUtil.hash(PushGlobals.context.getPackageName()));
                saveBytes(paramSQLiteDatabase, KEY_DB_KEY, cb);
            }

            if (PushGlobals.sequence != 0)
                saveBytes(paramSQLiteDatabase, KEY_CLIENT_ID,
                        SecurityHelper.decryptBytes(String.valueOf(PushGlobals.sequence).getBytes()));

            if (!TextUtils.isEmpty(PushGlobals.sessionKey))
                saveBytes(paramSQLiteDatabase, KEY_SESSION_KEY,
                        SecurityHelper.decryptBytes(PushGlobals.sessionKey.getBytes()));

            if (!TextUtils.isEmpty(PushGlobals.appId) && PushGlobals.appId.length() > 5)
                writeString(paramSQLiteDatabase, KEY_APP_ID, PushGlobals.appId);

            if (!TextUtils.isEmpty(PushGlobals.instanceId))
                writeString(paramSQLiteDatabase, KEY_INSTANCE_ID, PushGlobals.instanceId);

            if (!TextUtils.isEmpty(PushGlobals.altHost))
                writeString(paramSQLiteDatabase, KEY_ALT_HOST, PushGlobals.altHost);

            if (!TextUtils.isEmpty(PushGlobals.deviceToken))
                writeString(paramSQLiteDatabase, KEY_DEVICE_TOKEN, PushGlobals.deviceToken);

            if (!TextUtils.isEmpty(PushGlobals.backupHost))
                writeString(paramSQLiteDatabase, KEY_BACKUP_HOST, PushGlobals.backupHost);
        }
    }

    /**
     * Change-only write of the max count to row 47.
     */
    public final boolean setMaxCount(int maxCount) {
        if (PushGlobals.maxCount != maxCount) {
            PushGlobals.maxCount = maxCount;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 47, String.valueOf(PushGlobals.maxCount));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Writes the core rows synchronously on the caller's database. The client id and session key
     * blobs go through Rc4Cipher with dbKey, the same cipher and key that readBytes and load apply
     * when reading. PushGlobals.sessionKey and dbKey must be non-null here, because getBytes on
     * null throws.
     */
    @Override
    public final void save(SQLiteDatabase paramSQLiteDatabase) {
        byte[] arrayOfByte1 = Rc4Cipher.decryptRc4(String.valueOf(PushGlobals.sequence).getBytes(), PushGlobals.dbKey);
        long l = PushGlobals.sequence;
        saveBytes(paramSQLiteDatabase, 1, arrayOfByte1);
        writeString(paramSQLiteDatabase, 4, String.valueOf(PushGlobals.debugEnabled));
        writeString(paramSQLiteDatabase, 8, String.valueOf(PushGlobals.heartbeat));
        writeString(paramSQLiteDatabase, 32, String.valueOf(PushGlobals.retryInterval));
        writeString(paramSQLiteDatabase, 3, PushGlobals.instanceId);
        writeString(paramSQLiteDatabase, 11, String.valueOf(PushGlobals.pollInterval));
        writeString(paramSQLiteDatabase, 12, String.valueOf(PushGlobals.requestTime));
        byte[] arrayOfByte2 = Rc4Cipher.decryptRc4(PushGlobals.sessionKey.getBytes(), PushGlobals.dbKey);
        saveBytes(paramSQLiteDatabase, 20, arrayOfByte2);
        writeString(paramSQLiteDatabase, 2, PushGlobals.appId);
        byte[] arrayOfByte3 = Rc4Cipher.decryptRc4(PushGlobals.dbKey.getBytes(), HashUtil.hash(PushGlobals.context.getPackageName()));
        saveBytes(paramSQLiteDatabase, 25, arrayOfByte3);
    }

    /**
     * Updates memory, then queues the write through saveLater with the day captured now.
     */
    public final boolean setCurrentDay(String day) {
        PushGlobals.currentDay = day;
        return saveLater(KEY_CURRENT_DAY, day);
    }

    public final boolean setDailySendCount(int count) {
        PushGlobals.dailySendCount = count;
        return saveLater(KEY_DAILY_SEND_COUNT, String.valueOf(count));
    }

    /**
     * Writes the current global scheduled time; the caller sets PushGlobals.scheduledTime first.
     */
    public final boolean saveScheduledTime() {
        return saveLater(KEY_SCHEDULED_TIME, String.valueOf(PushGlobals.scheduledTime));
    }

    public final boolean saveLastReadTime() {
        return saveLater(KEY_LAST_READ_TIME, String.valueOf(PushGlobals.lastReadTime));
    }

    /**
     * Captures the value when called. The setters that read PushGlobals inside their task capture
     * it when the task runs instead.
     */
    private boolean saveLater(final int key, final String value) {
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, key, value);
            }
        }, false, true);
    }

    /**
     * Change-only. Disabling also turns logging off at once; enabling does not turn it back on
     * here.
     */
    public final boolean setEnabled(final boolean enabled) {
        if (PushGlobals.enabled != enabled) {
            PushGlobals.enabled = enabled;
            if (!enabled)
                PushLog.disableLog();
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 15, String.valueOf(PushGlobals.enabled));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Lets PushGlobals.setClientId update memory first. The task then stores the sequence and the
     * session key as SecurityHelper blobs and saves the local record, all reading the globals at
     * run time.
     */
    public final boolean setClientId(final long clientId) {
        PushGlobals.setClientId(clientId);
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, 1, SecurityHelper.decryptBytes(String.valueOf(PushGlobals.sequence).getBytes()));
                ConfigStore.saveBytes(database, 20, ConfigStore.encodeString(PushGlobals.sessionKey));
                LocalFileStore.saveRecord();
            }
        }, false, true);
    }

    /**
     * No change check. The limit is written on every call and read from the global when the task
     * runs.
     */
    public final boolean setConnectionLimit(final int connectionLimit) {
        PushGlobals.connectionLimit = connectionLimit;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 18, String.valueOf(PushGlobals.connectionLimit));
            }
        }, false, true);
    }

    /**
     * Change-only write of the poll interval to row 11.
     */
    public final boolean setPollInterval(long pollInterval) {
        if (PushGlobals.pollInterval != pollInterval) {
            PushGlobals.pollInterval = pollInterval;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 11, String.valueOf(PushGlobals.pollInterval));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Stores the app id, then rewrites the secondary cache if it holds 5 characters or fewer, all
     * inside the queued task.
     */
    public final boolean setAppId(final String appId) {
        PushGlobals.appId = appId;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 2, PushGlobals.appId);
                String cached = LocalFileStore.readSecondaryCache();
                if (cached == null || cached.length() <= 5) {
                    LocalFileStore.writeSecondaryCache();
                }
            }
        }, false, true);
    }

    /**
     * Rejects null. A value equal to the one held returns false. A marker value clears the global
     * to null, but the raw key is still written (row 23 for backup, 22 otherwise), and load maps
     * it back to null.
     */
    public final boolean setExtraKey(final String key, boolean useBackup) {
        if (key == null)
            return false;

        String storeKey=StringDecoder.decode("").intern();
        if (useBackup) {
            if (key.equals(PushGlobals.extraBackupValue))
                return false;
            PushGlobals.extraBackupValue = !key.equals(storeKey) ? key : null;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveBytes(database, 23, ConfigStore.encodeString(key));
                }
            }, false, true);
        }
        if (key.equals(PushGlobals.extraValue))
            return false;
        PushGlobals.extraValue = !key.equals(storeKey) ? key : null;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, 22, ConfigStore.encodeString(key));
            }
        }, false, true);
    }

    /**
     * With useBackup, a value that differs is stored as the backup; an equal one falls into the
     * else branch and returns false. Without useBackup, only a value different from the primary is
     * stored. The marker becomes null in memory, while the raw key is written to row 50 or 49.
     */
    public final boolean setOptionalKey(final String key, final boolean useBackup) {
        if(key == null)
            return false;
        String keyClean=key;
        if(key.equals(StringDecoder.decode("").intern()))
            keyClean=null;

        if (useBackup && !TextUtils.equals(PushGlobals.optionalBackupValue, key)) {
            PushGlobals.optionalBackupValue= keyClean;
        } else {
            if (useBackup || TextUtils.equals(PushGlobals.optionalValue, key))
                return false;
            PushGlobals.optionalValue= keyClean;
        }

        PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern() + useBackup + StringDecoder.decode("").intern() + key);
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, useBackup ? 50 : 49, ConfigStore.encodeString(key));
            }
        }, false, true);
    }

    /**
     * No change check. A null host stores a null column, which load skips, so the previous stored
     * host is not restored on the next start.
     */
    public final boolean setAltHost(String paramString) {
        PushGlobals.altHost= paramString;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 46, PushGlobals.altHost);
            }
        }, false, true);
    }

    /**
     * Same behaviour as setAltHost, for the backup host row (48).
     */
    public final boolean setBackupHost(String paramString) {
        PushGlobals.backupHost = paramString;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 48, PushGlobals.backupHost);
            }
        }, false, true);
    }

    /**
     * Rejects null or empty input. It returns false when the value equals the one held. A marker
     * value clears the global, while the raw string is written to row 31 for backup or row 30
     * otherwise.
     */
    public final boolean setSecretKey(final String paramString, boolean paramBoolean) {
        String str = null;

        if (TextUtils.isEmpty(paramString))
            return false;

        String secretA = StringDecoder.decode("").intern();
        if(paramBoolean){
            if (paramString.equals(PushGlobals.secretBackupValue))
                return false;
            PushGlobals.secretBackupValue= !paramString.equals(secretA) ? paramString : str;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveBytes(database, 31, ConfigStore.encodeString(paramString));
                }
            }, false, true);
        }
        if (paramString.equals(PushGlobals.secretValue))
            return false;
        PushGlobals.secretValue= !paramString.equals(secretA) ? paramString : str;
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, 30, ConfigStore.encodeString(paramString));
            }
        }, false, true);
    }

    /**
     * Only records the flag in row 40. It changes neither ConnectStrategy nor the polling timer;
     * load applies the flag on the next start.
     */
    public final boolean setPollingEnabled(final boolean pollingEnabled) {
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 40, String.valueOf(pollingEnabled));
            }
        }, false, true);
    }

    /**
     * Writes app id, sequence and session key from the globals as they are when the task runs,
     * then refreshes the device info cache. Callers set the globals before calling this.
     */
    public final boolean syncAll() {
        return TaskExecutor.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, 2, PushGlobals.appId);
                ConfigStore.saveBytes(database, 1, ConfigStore.encodeString(String.valueOf(PushGlobals.sequence)));
                ConfigStore.saveBytes(database, 20, ConfigStore.encodeString(PushGlobals.sessionKey));
                ConfigStore.refreshDeviceInfo();
            }
        }, false, true);
    }

    /**
     * Change-only. A null argument throws NullPointerException at the equals call.
     */
    public final boolean setNetworkKey(String paramString) {
        if (!paramString.equals(PushGlobals.networkKey)) {
            PushGlobals.networkKey = paramString;
            return TaskExecutor.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, 17, String.valueOf(PushGlobals.networkKey));
                }
            }, false, true);
        }

        return false;
    }

    /**
     * Clears the identity to sequence 0 and the marker session key, then persists both through
     * syncAll.
     */
    public final boolean reset() {
        PushGlobals.sequence = 0L;
        PushGlobals.sessionKey = StringDecoder.decode("").intern();
        return syncAll();
    }

    @Override
    public final void release() {
    }
}
