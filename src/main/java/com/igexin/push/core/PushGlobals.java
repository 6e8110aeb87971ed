package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.util.HashUtil;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push core's process-wide state. */
public final class PushGlobals {
    public static String altHost;
    public static String altKeySeed;
    public static String appId;
    public static String appKey;
    public static String appKeySuffix;
    public static String appSecret;
    public static String backupHost;
    public static String brand;
    public static String cacheFilePath;
    public static String channelId;
    public static String cid;
    public static String clientId;
    public static String currentDay;
    public static String dbKey;
    public static String deviceId;
    public static String deviceModel;
    public static String deviceToken;
    public static String encryptKey;
    public static String extraBackupValue;
    public static String extraInfo;
    public static String extraPayload;
    public static String extraValue;
    public static String factorSn;
    public static String filePrefix;
    public static String forwardKey;
    public static String identity;
    public static String imageDir;
    public static String installId;
    public static String instanceId;
    public static String keywordList;
    public static String lastInstanceId;
    public static String lastSessionKey;
    public static String networkKey;
    public static String optionalBackupValue;
    public static String optionalValue;
    public static String packageList;
    public static String packageName;
    public static String primaryHost;
    public static String primaryKey;
    public static String pushId;
    public static String pushToken;
    public static String randomSeed;
    public static String rawValue;
    public static String recordFilePath;
    public static String recordTag;
    public static String registrationId;
    public static String remoteAppKey;
    public static String retryConfig;
    public static String sdkBlockConfig;
    public static String sdkKey;
    public static String sdkName;
    public static String sdkVersion;
    public static String secondaryContent;
    public static String secondaryFilePath;
    public static String secondaryKey;
    public static String secretBackupValue;
    public static String secretValue;
    public static String serviceName;
    public static String sessionId;
    public static String sessionKey;
    public static String storageKey;
    public static String urlSuffix;
    public static long expireTime;
    public static long heartbeat;
    public static long heartbeatDelay;
    public static long lastDailyTime;
    public static long lastFlushTime;
    public static long lastReadTime;
    public static long lastReconnectCheckTime;
    public static long lastSaveTime;
    public static long lastSendTime;
    public static long logDeadline;
    public static long loginInterval;
    public static long loginTime;
    public static long nextCheckTime;
    public static long pollInterval;
    public static long reconnectDelay;
    public static long requestTime;
    public static long retryInterval;
    public static long scheduledTime;
    public static long sequence;
    public static long syncTime;
    public static int connectionLimit;
    public static int dailySendCount;
    public static int maxCount;
    public static int networkState;
    public static int rapidTriggerCount;
    public static int reconnectCount;
    public static int retryCount;
    public static int taskCount;
    public static boolean checkFlag;
    public static boolean connected;
    public static boolean debugEnabled;
    public static boolean enabled;
    public static boolean heartbeatTaskScheduled;
    public static boolean inPush;
    public static boolean isSilent;
    public static boolean logEnabled;
    public static boolean networkAvailable;
    public static boolean networkConnected;
    public static boolean pendingConnect;
    public static boolean pushStarted;
    public static boolean reconnectTaskScheduled;
    public static boolean running;
    public static boolean sessionReady;
    public static boolean synced;
    public static boolean autoRestart = true;
    public static boolean pushEnabled = true;
    public static boolean serviceEnabled = true;
    public static Context context;
    public static Context appContext;
    public static byte[] secretKeyBytes;
    public static byte[] xorMask;
    public static final AtomicBoolean executorReady = new AtomicBoolean(false);
    public static final Map<String, Integer> notificationIdMap = new HashMap<String, Integer>();
    public static final Map<String, PushTaskBean> taskMap = new HashMap<String, PushTaskBean>();
    public static final Map<String, Long> taskRecords = new HashMap<String, Long>();
    public static final Map<String, Object> pendingMessages = new HashMap<String, Object>();

    private PushGlobals() {
    }

    /** Sets the numeric id the server assigned; its digest is the client id string. */
    public static void setClientId(long id) {
        sequence = id;
        sessionKey = id == 0L ? null : HashUtil.hash(String.valueOf(id));
        clientId = sessionKey;
    }
}
