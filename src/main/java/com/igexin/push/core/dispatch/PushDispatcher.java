/*
 * Routes push-client work arriving as intents, action bundles, system broadcasts and connection
 * events into shared global state, persistent stores and outgoing packets. A lazily created
 * singleton holds a map from packet type to sub-handler: handlePacket looks up the handler for
 * each received packet, and onEvent passes packets to the messenger and reacts to connect and
 * disconnect events. The static entry points read and write PushGlobals fields such as the client
 * id, running flag, send counters and heartbeat delay, so what each one does depends on what other
 * calls have set there. Reports are built as JSON and sent through the CoreHelper messenger as
 * ActionPacket objects with flags 128. Some of these reports are first added to MessageStore,
 * whose messages list resendPendingMessages walks.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.codec.CodecUtils;
import com.igexin.base.runtime.event.Listener;
import com.igexin.base.runtime.event.ListenerRegistry;
import com.igexin.common.lib.log.PushLog;
import com.igexin.common.lib.log.user.LogDispatcher;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.net.connect.ConnectTask;
import com.igexin.push.cache.CacheState;
import com.igexin.push.cache.ConnectionManager;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.DispatchListener;
import com.igexin.push.net.PushMessenger;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushScheduler;
import com.igexin.push.core.PushService;
import com.igexin.push.core.PushServiceClient;
import com.igexin.push.core.ServiceControl;
import com.igexin.push.core.dispatch.action.LogUploadAction;
import com.igexin.push.core.handler.ConnectionStateAction;
import com.igexin.push.core.handler.HeartbeatAction;
import com.igexin.push.core.dispatch.handler.ReportAction;
import com.igexin.push.core.handler.ResponseAction;
import com.igexin.push.core.handler.SessionAction;
import com.igexin.push.core.handler.StartupTask;
import com.igexin.push.core.model.ClientInfo;
import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.helper.DeviceProperties;
import com.igexin.push.helper.DeviceUtils;
import com.igexin.push.helper.LocalFileStore;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.helper.SecurityHelper;
import com.igexin.push.helper.SpHelper;
import com.igexin.push.protocol.FrameCodec;
import com.igexin.push.net.event.ConnectEvent;
import com.igexin.push.net.event.DisconnectEvent;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ActionPacket;
import com.igexin.push.message.ActionPayload;
import com.igexin.push.message.AuthPayload;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.message.LoginResultMessage;
import com.igexin.push.message.NotifyPacket;
import com.igexin.push.message.PushPacket;
import com.igexin.push.timer.BaseTimerTask;
import com.igexin.push.timer.TimerManager;
import com.igexin.push.timer.HeartbeatTimerTask;
import com.igexin.push.timer.ReconnectTimerTask;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushDispatcher handles intents, bundle actions and connection events, and routes
 * incoming packets to the sub-handler registered for their packet type.
 */
public class PushDispatcher extends BaseAction implements DispatchListener {
    private static final String EMPTY = "";
    /**
     * Sub-handlers keyed by the value handlePacket reads from packet.type. The map is filled once,
     * when the singleton is constructed.
     */
    private static SparseArray<BaseAction> handlers;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed dispatcher.
     */
    private static volatile PushDispatcher instance;

    /**
     * Only getInstance calls this. The registered keys are the only packet types that reach a
     * sub-handler; a packet of any other type skips delegation but still runs the shared
     * bookkeeping in handlePacket.
     */
    private PushDispatcher() {
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatAction());
        handlers.put(5, new StartupTask());
        handlers.put(37, new ReportAction());
        handlers.put(9, new ResponseAction());
        handlers.put(20, new SessionAction());
        handlers.put(26, new LogUploadAction());
        handlers.put(97, new ConnectionStateAction());
    }

    /**
     * Delegates to the PushContext holder. handleStartIntent and uploadDeviceInfo compare the name
     * of the returned class with PushConstants.DEFAULT_SERVICE_NAME.
     */
    public static Class getServiceClass(Context context) {
        return PushContext.Holder.getInstance().getServiceClass(context);
    }

    /**
     * Joins the two keys with a separator string from StringDecoder and makes no null checks, so a
     * null key becomes the text null in the result.
     */
    public static String concatKey(String key1, String key2) {
        return key1 + StringDecoder._se_v1("").intern() + key2;
    }

    /**
     * Handle start intent — resets connection state and starts the service client.
     */
    public static void handleStartIntent(Intent intent) {
        // The log call comes before the null check, so even a null intent leaves a log entry.
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        if (intent == null) {
            return;
        }

        // A start intent clears the foreground flag that handleToggleIntent sets. It also replaces
        // PushGlobals.extraPayload, using an empty string when the extra is absent.
        CoreHelper.setForeground(false);
        String extraKey = StringDecoder._se_v1("").intern();
        PushGlobals.extraPayload = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "";
        // pendingConnect ends up true only when the service client was started because
        // PushGlobals.running was already set.
        PushGlobals.pendingConnect = false;

        if (PushGlobals.running) {
            PushServiceClient.getInstance().start();
            PushGlobals.pendingConnect = true;
        }

        // Update cached service name
        if (SpHelper.isEnabled(PushGlobals.context) && PushGlobals.cacheFilePath != null) {
            // This step runs only when SpHelper is enabled and a cache path exists. The cache file
            // mirrors the service class name: a custom name is written compressed, and the default
            // name deletes the file so no earlier custom name is left behind.
            String currentServiceName = PushContext.Holder.getInstance().getServiceClass(PushGlobals.context).getName();
            if (!PushConstants.DEFAULT_SERVICE_NAME.equals(currentServiceName)) {
                byte[] compressed = CodecUtils.compress(currentServiceName.getBytes());
                // On a null compression result nothing is written, and any earlier file content
                // stays as it was.
                if (compressed != null) {
                    LocalFileStore.writeBytes(compressed, PushGlobals.cacheFilePath, false);
                }
            } else {
                File cacheFile = new File(PushGlobals.cacheFilePath);
                if (cacheFile.delete()) {
                    PushLog.log(StringDecoder._se_v1("").intern() + PushGlobals.cacheFilePath
                            + StringDecoder._se_v1("").intern());
                }
            }
        }
    }

    /**
     * Handle action bundles and route to the matching branch.
     */
    public static void handleAction(Bundle bundle) {
        // The scheduler is refreshed before the bundle is read. The bundle must not be null,
        // because getString is called on it directly.
        PushScheduler.refresh();
        String actionKey = StringDecoder._se_v1("").intern();
        String action = bundle.getString(actionKey);
        PushLog.log(StringDecoder._se_v1("").intern() + action);

        // An empty or missing action ends here, before any of the per-action keys are resolved.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The match has two steps: the hash code picks a candidate and equals confirms it. A
        // different string with the same hash therefore stays at -1 and falls to the default
        // branch, which does nothing.
        int actionIndex = -1;
        switch (action.hashCode()) {
            case -957964269:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 0;
                break;
            case -908867308:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 1;
                break;
            case -905799720:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 2;
                break;
            case -889524838:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 3;
                break;
            case -850755092:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 4;
                break;
            case -344351336:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 5;
                break;
            case 495464132:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 6;
                break;
            case 539767084:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 7;
                break;
            case 691453791:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 8;
                break;
            case 999002527:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 9;
                break;
            case 1841202202:
                if (!action.equals(StringDecoder._se_v1("").intern())) {
                    break;
                }
                actionIndex = 10;
                break;
            default:
                break;
        }

        // These keys are resolved for every recognised action, including actions that use none of
        // them.
        String clientIdKey = StringDecoder._se_v1("").intern();
        String timeKey = StringDecoder._se_v1("").intern();
        String limitCode = StringDecoder._se_v1("").intern();
        String limitSuffix = StringDecoder._se_v1("").intern();
        String errorPrefix = StringDecoder._se_v1("").intern();
        String dayPattern = StringDecoder._se_v1("").intern();
        String noClientCode = StringDecoder._se_v1("").intern();
        String paramKey = StringDecoder._se_v1("").intern();
        String valueKey = StringDecoder._se_v1("").intern();
        String noClientSuffix = StringDecoder._se_v1("").intern();
        String taskIdKey = StringDecoder._se_v1("").intern();
        String serialKey = StringDecoder._se_v1("").intern();

        switch (actionIndex) {
            case 0: {
                // Rate-limited request (at most one per second and 100 per day)
                String value = bundle.getString(valueKey);
                // Case 0 reads the request value and the caller's serial. The serial is used to
                // address any failure reply.
                String serial = bundle.getString(serialKey);
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                // Without a client id, the request is refused at once with noClientCode, and
                // nothing counts against the limits.
                boolean noClientId = TextUtils.isEmpty(PushGlobals.clientId);
                String logPrefix = StringDecoder._se_v1("").intern();
                if (noClientId) {
                    LogDispatcher.getInstance().log(logPrefix + value + noClientSuffix);
                    PushServiceClient.getInstance().replyFailure(serial, noClientCode);
                    return;
                }
                // Two limits apply: more than 1000 ms must have passed since
                // PushGlobals.lastSendTime, and the daily counter must be below 100. For example,
                // a call 800 ms after the last accepted one only logs and returns, with no reply.
                // A call 1500 ms later with a count of 99 is accepted and raises the count to 100,
                // so the next request that day is refused with limitCode.
                long now = System.currentTimeMillis();
                if (now - PushGlobals.lastSendTime > 1000L) {
                    // The day string is formatted in the default locale. When it differs from
                    // PushGlobals.currentDay, the stored day is replaced and the counter is reset
                    // to 0 before the limit is checked.
                    String today = new SimpleDateFormat(dayPattern, Locale.getDefault()).format(new Date(now));
                    if (!today.equals(PushGlobals.currentDay)) {
                        ConfigStore.getInstance().setCurrentDay(today);
                        ConfigStore.getInstance().setDailySendCount(0);
                    }
                    PushLog.log(StringDecoder._se_v1("").intern() + PushGlobals.dailySendCount);
                    if (PushGlobals.dailySendCount < 100) {
                        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                        // lastSendTime is updated only when a request is accepted, so refused
                        // calls do not push back the next allowed time.
                        PushGlobals.lastSendTime = now;
                        ConfigStore.getInstance().setDailySendCount(PushGlobals.dailySendCount + 1);
                        // Case 0 submits with the third argument false and the fourth fixed at
                        // true. Case 3 passes true and the bundle's own flag instead.
                        PushScheduler.submitRequest(value, serial, false, true);
                        return;
                    }
                    PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                    LogDispatcher.getInstance().log(logPrefix + value + limitSuffix);
                    PushServiceClient.getInstance().replyFailure(serial, limitCode);
                    return;
                }
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                break;
            }

            case 1: {
                // Passes the bundle integer to DeviceUtils.updateRemoteCounter. A missing key
                // reads as 0 through Bundle.getInt.
                DeviceUtils.updateRemoteCounter(bundle.getInt(StringDecoder._se_v1("").intern()), true);
                break;
            }

            case 2:
                // Sync report
                if (PushConfig.ENABLE_REPORT) {
                    // This branch runs only when PushConfig.ENABLE_REPORT is set; otherwise the
                    // case breaks and does nothing.
                    String contentKey = StringDecoder._se_v1("").intern();
                    String content = bundle.getString(contentKey);
                    String serial = bundle.getString(serialKey);

                    // With no client id, the caller gets a deliverTo reply for its serial, and
                    // nothing is stored or sent.
                    if (TextUtils.isEmpty(PushGlobals.clientId)) {
                        LogDispatcher.getInstance().log(StringDecoder._se_v1("").intern() + content + noClientSuffix);
                        PushServiceClient.getInstance().deliverTo(serial, StringDecoder._se_v1("").intern());
                        return;
                    }

                    try {
                        long now = System.currentTimeMillis();
                        JSONObject json = new JSONObject();
                        // An exception while filling the fields is caught here, so whatever fields
                        // were added before it are still stored and sent.
                        try {
                            json.put(actionKey, StringDecoder._se_v1("").intern());
                            json.put(timeKey, String.valueOf(now));
                            json.put(clientIdKey, PushGlobals.clientId);
                            json.put(StringDecoder._se_v1("").intern(), PushGlobals.appId);
                            json.put(contentKey, URLEncoder.encode(content, StringDecoder._se_v1("").intern()));
                            json.put(serialKey, serial);
                        } catch (Exception ignored) {
                        }
                        String jsonStr = json.toString();
                        // The stored record's sent time is now only while PushGlobals.running is
                        // true, and 0 otherwise. The record goes into MessageStore before the
                        // packet is sent, and any exception from either step is swallowed by the
                        // outer catch.
                        long sentTime = PushGlobals.running ? now : 0L;
                        MessageStore.getInstance().addMessage(new MessageRecord(now, jsonStr, (byte) 2, sentTime));

                        ActionPacket payload = new ActionPacket();
                        // Flags 128 is the value given to every ActionPacket built in this class.
                        payload.flags = 128;
                        payload.subject = StringDecoder._se_v1("").intern();
                        payload.payload = jsonStr;
                        CoreHelper.Holder.getInstance().messenger
                                .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, payload, false);
                        PushLog.log(StringDecoder._se_v1("").intern());
                    } catch (Exception e) {
                        // ignore
                    }
                    return;
                }
                break;

            case 3: {
                // Rate-limited request with a flag from the bundle
                String value = bundle.getString(valueKey);
                String serial = bundle.getString(serialKey);
                // Case 3 follows the same client-id, one-second and 100-per-day rules as case 0.
                // Failures go through replyFlaggedFailure instead, and this boolean, false when
                // absent, is passed on to submitRequest.
                boolean flag = bundle.getBoolean(StringDecoder._se_v1("").intern());
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                boolean noClientId = TextUtils.isEmpty(PushGlobals.clientId);
                String logPrefix = StringDecoder._se_v1("").intern();
                if (noClientId) {
                    LogDispatcher.getInstance().log(logPrefix + value + noClientSuffix);
                    PushServiceClient.getInstance().replyFlaggedFailure(serial, noClientCode);
                    return;
                }
                if (!flag || !TextUtils.isEmpty(PushGlobals.clientId)) {
                    long now = System.currentTimeMillis();
                    if (now - PushGlobals.lastSendTime > 1000L) {
                        String today = new SimpleDateFormat(dayPattern, Locale.getDefault()).format(new Date(now));
                        if (!today.equals(PushGlobals.currentDay)) {
                            ConfigStore.getInstance().setCurrentDay(today);
                            ConfigStore.getInstance().setDailySendCount(0);
                        }
                        if (PushGlobals.dailySendCount < 100) {
                            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                            PushGlobals.lastSendTime = now;
                            ConfigStore.getInstance().setDailySendCount(PushGlobals.dailySendCount + 1);
                            PushScheduler.submitRequest(value, serial, true, flag);
                            return;
                        }
                        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                        LogDispatcher.getInstance().log(logPrefix + value + limitSuffix);
                        PushServiceClient.getInstance().replyFlaggedFailure(serial, limitCode);
                        return;
                    }
                    PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                }
                return;
            }

            case 4: {
                // Turn off push
                CoreHelper core = CoreHelper.Holder.getInstance();
                if (PushGlobals.context != null) {
                    // FALSE is persisted under paramKey before inPush and pendingConnect are
                    // cleared and the messenger connection is dropped.
                    FileKeyValueStore.getInstance().put(paramKey, Boolean.FALSE);
                    PushGlobals.inPush = false;
                    PushGlobals.pendingConnect = false;
                    core.messenger.disconnect();
                }
                AssistPushManager.getInstance().turnOffPush(PushGlobals.context);
                return;
            }

            case 5: {
                // URL feedback
                String url = bundle.getString(StringDecoder._se_v1("").intern());
                // A missing or empty URL ends the action without logging.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Feedback needs both a host and the query parameter named by paramKey. If
                        // either is empty, the URL is only logged.
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        String messageId = uri.getQueryParameter(paramKey);
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
                            // Even with both parts present, nothing is sent unless
                            // ENABLE_URL_FEEDBACK is set and SdkSetupChecker finds one of its
                            // keywords in the host.
                            if (!PushConfig.ENABLE_URL_FEEDBACK) {
                                PushLog.log(StringDecoder._se_v1("").intern());
                                return;
                            }
                            if (!SdkSetupChecker.containsAnyKeyword(host)) {
                                PushLog.log(StringDecoder._se_v1("").intern());
                                return;
                            }
                            PushLog.log(StringDecoder._se_v1("").intern());
                            PushTaskBean bean = new PushTaskBean();
                            // The bean carries a fixed task id from StringDecoder, the message id
                            // taken from the query and the global app id.
                            bean.setTaskId(StringDecoder._se_v1("").intern());
                            bean.setMessageId(messageId);
                            bean.setAppid(PushGlobals.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(bean, StringDecoder._se_v1("").intern());
                            return;
                        }
                        PushLog.log(StringDecoder._se_v1("").intern() + url + StringDecoder._se_v1("").intern());
                        return;
                    } catch (Exception e) {
                        // A parse error is logged with errorPrefix and ends the action.
                        PushLog.log(errorPrefix + e.toString());
                        return;
                    }
                }
                return;
            }

            case 6:
                // Set silent window
                if (PushConfig.ENABLE_SILENT_WINDOW) {
                    // Both window bounds default to 0 when absent. They go unchanged first to the
                    // scheduler and then to AssistPushManager.
                    int start = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
                    int end = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
                    PushGlobals.context.getPackageName();
                    PushScheduler.setSilentWindow(start, end);
                    AssistPushManager.getInstance().setSilentTime(PushGlobals.context, start, end);
                    return;
                }
                break;

            case 7:
                // Set send limit
                if (PushConfig.ENABLE_LIMIT) {
                    // The new limit, 0 when absent, is stored in PushConfig.limitValue. A
                    // LimitTask of the ConfigManager instance is then submitted with the same
                    // arguments used for the interval task in case 9.
                    int limit = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
                    PushGlobals.context.getPackageName();
                    PushConfig.limitValue = limit;
                    ConfigManager configManager = ConfigManager.getInstance();
                    TaskExecutor.getInstance().submit(configManager.new LimitTask(), false, true);
                    return;
                }
                break;

            case 8: {
                // Binary data report
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                if (PushConfig.ENABLE_BINARY_REPORT) {
                    String reportCode = bundle.getString(taskIdKey);
                    String dataKey = StringDecoder._se_v1("").intern();
                    byte[] binaryData = bundle.getByteArray(dataKey);
                    PushLog.log(StringDecoder._se_v1("").intern() + reportCode + StringDecoder._se_v1("").intern());

                    // Only a null client id blocks the report here; unlike the other cases, an
                    // empty id is not checked.
                    if (PushGlobals.clientId != null) {
                        JSONObject json = new JSONObject();
                        long now = System.currentTimeMillis();
                        try {
                            json.put(actionKey, StringDecoder._se_v1("").intern());
                            json.put(timeKey, String.valueOf(now));
                            json.put(clientIdKey, PushGlobals.clientId);
                            json.put(StringDecoder._se_v1("").intern(), PushGlobals.appId);
                            json.put(taskIdKey, reportCode);
                            // Flag 0 is Base64.DEFAULT, whose output can contain line breaks. The
                            // raw bytes also travel separately as packet.attachment.
                            json.put(dataKey, Base64.encodeToString(binaryData, 0));

                            String jsonStr = json.toString();
                            // Stored as record type 6, with now as both of its times, before the
                            // packet is sent.
                            MessageStore.getInstance().addMessage(new MessageRecord(now, jsonStr, (byte) 6, now));

                            ActionPacket packet = new ActionPacket();
                            packet.flags = 128;
                            // The cast keeps only the low 32 bits of the millisecond clock, so
                            // seqId can be negative.
                            packet.seqId = (int) now;
                            packet.subject = PushGlobals.clientId;
                            packet.payload = jsonStr;
                            packet.attachment = binaryData;
                            packet.tag = packet.subject;
                            CoreHelper.Holder.getInstance().messenger
                                    .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, packet, false);

                            // Only report codes that start with a given prefix have their full
                            // JSON logged.
                            if (reportCode != null && reportCode.startsWith(StringDecoder._se_v1("").intern())) {
                                PushLog.log(StringDecoder._se_v1("").intern() + jsonStr);
                            }
                            return;
                        } catch (Throwable e) {
                            PushLog.log(errorPrefix + e.toString());
                            return;
                        }
                    }
                    return;
                }
                break;
            }

            case 9:
                // Interval changed
                if (PushConfig.ENABLE_HEARTBEAT) {
                    // The interval defaults to 0 when absent. It is stored in
                    // PushConfig.heartbeatInterval, and a HeartbeatIntervalTask is queued.
                    int interval = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
                    PushGlobals.context.getPackageName();
                    PushConfig.heartbeatInterval = interval;
                    ConfigManager configManager = ConfigManager.getInstance();
                    TaskExecutor.getInstance().submit(configManager.new HeartbeatIntervalTask(), false, true);

                    // While running, a ping is sent at most once per 5000 ms. lastFlushTime is set
                    // before sending, so a second interval change 3 seconds later only stores the
                    // value.
                    if (PushGlobals.running) {
                        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                        if (System.currentTimeMillis() - PushGlobals.lastFlushTime > 5000L) {
                            PushGlobals.lastFlushTime = System.currentTimeMillis();
                            getInstance();
                            sendPing();
                        }
                    }
                    return;
                }
                break;

            case 10: {
                // Task feedback, at most once per task, message and action
                if (PushConfig.ENABLE_TASK_FEEDBACK && PushGlobals.taskCount <= 200) {
                    // Feedback stops once PushGlobals.taskCount passes 200. With a count of 200,
                    // one more feedback is sent and the count becomes 201; every later request is
                    // then dropped.
                    String taskId = bundle.getString(taskIdKey);
                    String msgId = bundle.getString(StringDecoder._se_v1("").intern());
                    String feedbackAction = bundle.getString(StringDecoder._se_v1("").intern());
                    String separator = StringDecoder._se_v1("").intern();
                    // The cache key joins the task id, message id and action with a separator, and
                    // a null part becomes the text null. A key already in taskRecords means this
                    // exact feedback was sent, so it is skipped.
                    String cacheKey = taskId + separator + msgId + separator + feedbackAction;

                    if (PushGlobals.taskRecords.get(cacheKey) == null) {
                        long now = System.currentTimeMillis();
                        PushTaskBean bean = new PushTaskBean();
                        bean.setTaskId(taskId);
                        bean.setMessageId(msgId);
                        bean.setAppid(PushGlobals.appId);
                        FeedbackImpl.getInstance().feedbackMessageAction(bean, feedbackAction);
                        PushGlobals.taskCount++;
                        // Recording the send time under the key after sending is what makes a
                        // repeated bundle do nothing.
                        PushGlobals.taskRecords.put(cacheKey, now);
                    }
                    return;
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds a two-field JSON holding a fixed type value and the given status, then sends it
     * straight away. Unlike the reports in handleAction, it is not added to MessageStore.
     */
    public static void sendStatusReport(String status) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            json.put(StringDecoder._se_v1("").intern(), status);
        } catch (JSONException e) {
            // ignore
        }
        String jsonStr = json.toString();

        ActionPacket payload = new ActionPacket();
        payload.flags = 128;
        payload.seqId = (int) System.currentTimeMillis();
        payload.subject = StringDecoder._se_v1("").intern();
        payload.payload = jsonStr;
        payload.tag = PushGlobals.clientId;
        CoreHelper.Holder.getInstance().messenger
                .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, payload, false);
    }

    /**
     * TargetApi only tells lint to allow API level 12 calls. The method forwards all four values
     * to PushServiceClient.deliver.
     */
    @TargetApi(12)
    public static void sendMessage(String taskId, String msgId, String extra, String jsonData) {
        PushServiceClient.getInstance().deliver(taskId, msgId, extra, jsonData);
    }

    /**
     * Forwards to ServiceControl.checkParams and returns whatever that check returns.
     */
    public static boolean validateParams(String key, String id, String value) {
        return ServiceControl.getInstance().checkParams(key, id, value);
    }

    private static boolean validateTask(JSONObject json, PushTaskBean bean) {
        return ServiceControl.getInstance().checkTask(json, bean);
    }

    /**
     * Handle toggle intent to bring the core to the foreground.
     */
    public static void handleToggleIntent(Intent intent) {
        // Nothing changes unless the intent carries the toggle extra. A false value is only
        // logged.
        if (intent == null) {
            return;
        }
        String extraKey = StringDecoder._se_v1("").intern();
        if (!intent.hasExtra(extraKey)) {
            return;
        }

        boolean enabled = intent.getBooleanExtra(extraKey, false);
        PushLog.log(StringDecoder._se_v1("").intern() + String.valueOf(enabled));

        if (enabled) {
            // Mirrors handleStartIntent with the opposite foreground flag, but leaves
            // pendingConnect untouched.
            CoreHelper.setForeground(true);
            String payloadKey = StringDecoder._se_v1("").intern();
            PushGlobals.extraPayload = intent.hasExtra(payloadKey) ? intent.getStringExtra(payloadKey) : "";
            if (PushGlobals.running) {
                PushServiceClient.getInstance().start();
            }
        }
    }

    /**
     * Schedule the heartbeat task after a short random delay unless a short delay is already set.
     */
    public static void scheduleRetry(String key) {
        // The key is used only in the log.
        PushLog.log(StringDecoder._se_v1("").intern() + key);
        // A delay from 1 to 10000 ms counts as already short and is left alone; a delay of 0 or
        // above 10000 triggers a new schedule. handlePacket sets the delay to 0, so after such
        // packets a call here always reschedules.
        if (PushGlobals.heartbeatDelay <= 10000L && PushGlobals.heartbeatDelay != 0L) {
            PushLog.log(StringDecoder._se_v1("").intern() + PushGlobals.heartbeatDelay);
        } else {
            // Math.random returns values from 0 up to but not including 1, so the delay is 1000 to
            // 1099 ms. For example, 0.37 gives 1037.
            int retryDelay = (int) (Math.random() * 100.0D + 1000.0D);
            PushLog.log(StringDecoder._se_v1("").intern() + PushGlobals.heartbeatDelay
                    + StringDecoder._se_v1("").intern() + retryDelay);
            HeartbeatTimerTask.getInstance().scheduleAt((long) retryDelay);
        }
    }

    /**
     * Handle system broadcast intents by their action.
     */
    public static void handleSystemAction(Intent intent) {
        // Intents without an action are ignored. The action is compared with each known string in
        // turn, and the first match wins.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        try {
            String action = intent.getAction();
            if (StringDecoder._se_v1("").intern().equals(action)) {
                stopServices();
            } else if (StringDecoder._se_v1("").intern().equals(action)) {
                ServiceControl.getInstance().handleIntent(intent);
            } else if (StringDecoder._se_v1("").intern().equals(action)) {
                // Timers are restarted only when PushConfig.mode is not 0.
                if (PushConfig.mode != 0) {
                    TimerManager.getInstance().restart();
                }
            } else if (StringDecoder._se_v1("").intern().equals(action)) {
                // networkState is set to 1 before ServiceControl is reset. On API 26 and later,
                // the heartbeat is also rescheduled through scheduleRetry.
                PushGlobals.networkState = 1;
                if (ServiceControl.isRunning()) {
                    ServiceControl.getInstance().reset();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    scheduleRetry(StringDecoder._se_v1("").intern());
                }
            } else if (StringDecoder._se_v1("").intern().equals(action)) {
                // This branch only records networkState 0.
                PushGlobals.networkState = 0;
            }
        } catch (Throwable e) {
            // Throwable is caught, so a failure in any branch is logged instead of leaving this
            // method.
            PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Double-checked locking. The unsynchronized read avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Reset the messenger connection and the service control if it is running.
     */
    public static void stopServices() {
        // The connection reset always happens. ServiceControl is reset only when it reports
        // running.
        PushMessenger.resetConnection();
        if (ServiceControl.isRunning()) {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            ServiceControl.getInstance().reset();
        }
    }

    /**
     * Send a login packet through the messenger.
     */
    public static int sendPing() {
        // Returns the messenger's result for a LoginPayload sent with the third argument true; the
        // report packets pass false. The target string combines a prefix with the client id.
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        return CoreHelper.Holder.getInstance().messenger
                .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, new LoginPayload(), true);
    }

    /**
     * Resend the first stored message that is due, counting the retry.
     */
    public static void resendPendingMessages() {
        // Names the field in stored records that holds Base64 attachment data.
        String attachmentKey = StringDecoder._se_v1("").intern();
        try {
            // Walks the stored messages in order and resends at most one per call.
            for (MessageRecord record : MessageStore.getInstance().messages) {
                // Records whose retry count has reached MAX_RETRY - 1 are only logged and skipped.
                // For example, if MAX_RETRY is 3, a record with 2 retries is never resent.
                if (record.retries >= PushConfig.MAX_RETRY - 1) {
                    PushLog.log(StringDecoder._se_v1("").intern() + record.retries
                            + StringDecoder._se_v1("").intern() + record.id);
                } else if (record.time + 20000L <= System.currentTimeMillis()) {
                    long now = System.currentTimeMillis();
                    String jsonStr = record.data;
                    JSONObject json = new JSONObject(jsonStr);

                    ActionPacket packet = new ActionPacket();
                    packet.flags = 128;
                    packet.seqId = (int) now;
                    packet.subject = StringDecoder._se_v1("").intern();
                    if (json.has(attachmentKey)) {
                        // The attachment is decoded with the same DEFAULT flag that handleAction
                        // uses to encode binary reports.
                        packet.attachment = Base64.decode(json.optString(attachmentKey).getBytes(), 0);
                        json.remove(attachmentKey);
                    }
                    // The payload is the stored text exactly as it was saved.
                    packet.payload = record.data;
                    packet.tag = PushGlobals.clientId;
                    PushLog.log(StringDecoder._se_v1("").intern() + record.data);

                    // MessageStore.updateRecord receives the record id and the current time before
                    // the packet is sent.
                    MessageStore.getInstance().updateRecord(record.id, System.currentTimeMillis());

                    CoreHelper.Holder.getInstance().messenger
                            .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, packet, false);
                    // Returning after the first resend limits each call to one packet.
                    return;
                }
            }
        } catch (Throwable e) {
            // Any error, including stored text that is not valid JSON, stops the scan and is only
            // logged.
            PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Send sync report to server.
     */
    public static void sendSyncReport() {
        // The only fields are a fixed type value and the current time as text. Like
        // sendStatusReport, this report is sent without being stored for resending.
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            json.put(StringDecoder._se_v1("").intern(), String.valueOf(now));
        } catch (JSONException e) {
            // ignore
        }
        String jsonStr = json.toString();

        ActionPacket packet = new ActionPacket();
        packet.flags = 128;
        packet.seqId = (int) now;
        packet.subject = StringDecoder._se_v1("").intern();
        packet.payload = jsonStr;
        packet.tag = PushGlobals.clientId;
        CoreHelper.Holder.getInstance().messenger
                .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, packet, false);
        PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    /**
     * Upload device info to server, at most a few times per day.
     */
    public final void uploadDeviceInfo() {
        try {
            // When more than 86,400,000 ms (one day) have passed since PushGlobals.lastDailyTime,
            // the stored count is reset to 0 and the current time is saved. For example, after 25
            // hours the count restarts.
            if (System.currentTimeMillis() - PushGlobals.lastDailyTime - 86400000L > 0L) {
                ConfigStore.getInstance().setMaxCount(0);
                ConfigStore.getInstance().setLoginInterval(System.currentTimeMillis());
            }

            // Each call while PushGlobals.retryCount is 5 or less stores retryCount + 1 and queues
            // one upload task. At 6 or more, nothing is queued.
            if (PushGlobals.retryCount <= 5) {
                ConfigStore.getInstance().setMaxCount(PushGlobals.retryCount + 1);
                TaskExecutor.getInstance().submit(new BaseTimerTask() {
                    private boolean firstRun = true;

                    @Override
                    public final void runTask() {
                        // Cached device properties are refreshed before ClientInfo is built.
                        DeviceProperties.fetchCachedValue();
                        try {
                            ClientInfo clientInfo = new ClientInfo();
                            // ts supplies the record times and the packet seqId, while the JSON
                            // carries the same timestamp as text.
                            long ts = clientInfo.timestamp;

                            JSONObject fields = new JSONObject();
                            // Null fields are replaced with an empty string because JSONObject.put
                            // with a null value removes the key instead of storing it, so every
                            // key stays present.
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.packageName != null ? clientInfo.packageName : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.appId != null ? clientInfo.appId : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.appSecret != null ? clientInfo.appSecret : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.deviceToken != null ? clientInfo.deviceToken : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.sessionId != null ? clientInfo.sessionId : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.appKey != null ? clientInfo.appKey : "");
                            fields.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.deviceModel != null ? clientInfo.deviceModel : "");
                            fields.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
                                    + (clientInfo.channelId != null ? clientInfo.channelId : ""));
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.sdkName != null ? clientInfo.sdkName : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.sdkVersion != null ? clientInfo.sdkVersion : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.osVersion != null ? clientInfo.osVersion : "");
                            fields.put(StringDecoder._se_v1("").intern(),
                                    clientInfo.deviceId != null ? clientInfo.deviceId : "");
                            fields.put(StringDecoder._se_v1("").intern(), DeviceProperties.getAdvertisingId());
                            fields.put(StringDecoder._se_v1("").intern(), DeviceProperties.getUserAgent());
                            fields.put(StringDecoder._se_v1("").intern(),
                                    TextUtils.isEmpty(clientInfo.serviceName) ? "" : clientInfo.serviceName);
                            fields.put(StringDecoder._se_v1("").intern(),
                                    PushGlobals.pushToken != null ? PushGlobals.pushToken : "");

                            String serviceClassName = PushContext.Holder.getInstance()
                                    .getServiceClass(PushGlobals.context).getName();
                            // The service class name is added only when it differs from the
                            // default name.
                            if (!PushConstants.DEFAULT_SERVICE_NAME.equals(serviceClassName)) {
                                fields.put(StringDecoder._se_v1("").intern(), serviceClassName);
                            }
                            String processName = PushContext.getProcessName(PushGlobals.context);
                            fields.put(StringDecoder._se_v1("").intern(), processName);
                            // Notification state is sent as 1 when notifications are disabled and
                            // 0 otherwise.
                            fields.put(StringDecoder._se_v1("").intern(),
                                    SdkSetupChecker.isNotificationDisabled(PushGlobals.context) ? 1 : 0);
                            // replaceAll treats its first argument as a regular expression, so
                            // every match of the StringDecoder pattern is stripped from the
                            // encoded value.
                            fields.put(StringDecoder._se_v1("").intern(),
                                    CodecUtils.encode(PushGlobals.rawValue, "")
                                    .replaceAll(StringDecoder._se_v1("").intern(), ""));

                            // The fields object is nested under one key of an outer object, which
                            // also carries a fixed type value and the timestamp.
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                            json.put(StringDecoder._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
                            json.put(StringDecoder._se_v1("").intern(), fields);

                            String jsonStr = json.toString();
                            PushLog.log(StringDecoder._se_v1("").intern() + jsonStr);

                            MessageStore messageStore = MessageStore.getInstance();
                            // The store is null-checked before use here, unlike in the other
                            // methods of this class.
                            if (messageStore != null) {
                                // Saved as record type 5, with ts as both of its times, before the
                                // packet is sent.
                                messageStore.addMessage(new MessageRecord(ts, jsonStr, (byte) 5, ts));
                            }

                            ActionPacket packet = new ActionPacket();
                            packet.flags = 128;
                            packet.seqId = (int) ts;
                            packet.subject = StringDecoder._se_v1("").intern();
                            packet.payload = jsonStr;
                            packet.tag = PushGlobals.clientId;
                            CoreHelper.Holder.getInstance().messenger
                                    .send(StringDecoder._se_v1("").intern() + PushGlobals.clientId, packet, false);

                            // After sending, the backup host is persisted only when it differs
                            // from the primary host.
                            if (!CodecUtils.sameValue(PushGlobals.primaryHost, PushGlobals.backupHost)) {
                                ConfigStore.getInstance().setBackupHost(PushGlobals.backupHost);
                            }
                        } catch (Throwable t) {
                            // ignore
                        }
                    }
                }, false, true);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Delete log files dated more than 6 days before today.
     */
    public static void cleanOldLogs() {
        // The directory path comes from StringDecoder. A missing directory or a null listing ends
        // the method.
        String dirPath = StringDecoder._se_v1("").intern();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }

        String[] fileList = dir.list();
        if (fileList == null) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
        String today = sdf.format(new Date());
        // A null PushGlobals.filePrefix falls back to a default prefix.
        String prefix = PushGlobals.filePrefix;
        if (prefix == null) {
            prefix = StringDecoder._se_v1("").intern();
        }

        // A name qualifies only if it is the prefix, one separator character, a ten-character date
        // and a four-character ending, because len - 15 must equal the prefix length. With a
        // prefix of length 3, only names of length 18 pass.
        for (int i = 0; i < fileList.length; i++) {
            int len = fileList[i].length();
            if (!fileList[i].startsWith(prefix)
                    || !fileList[i].endsWith(StringDecoder._se_v1("").intern())
                    || len <= prefix.length() + 14
                    || !prefix.equals(fileList[i].substring(0, len - 15))) {
                continue;
            }

            // The date runs from just after the separator up to the last four characters, and it
            // is parsed with the same format as today.
            String dateStr = fileList[i].substring(prefix.length() + 1, len - 4);
            try {
                Date fileDate = sdf.parse(dateStr);
                Date todayDate = sdf.parse(today);
                // The result is the number of whole days between the two dates, in either
                // direction. Dates 7 days apart give 7 and the file is deleted; 6 days give 6 and
                // it is kept. A name that fails to parse is skipped by the catch.
                long diff = Math.abs((todayDate.getTime() - fileDate.getTime()) / (24 * 60 * 60 * 1000));
                if (diff > 6) {
                    // dirPath is concatenated directly with the file name, so it has to end with a
                    // path separator.
                    String filePath = dirPath + fileList[i];
                    File f = new File(filePath);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Delegates to SdkSetupChecker.updateScreenState and does nothing else.
     */
    public static void flushCache() {
        SdkSetupChecker.updateScreenState();
    }

    /**
     * Clear the stored flag once the check time has passed, unless logging is disabled.
     */
    public static void checkIdleState() {
        // Returns at once unless PushLog.enabled is true.
        if (!PushLog.enabled) {
            return;
        }
        // Once PushGlobals.nextCheckTime is in the past, the stored enabled flag is set to false.
        if (PushGlobals.nextCheckTime < System.currentTimeMillis()) {
            ConfigStore.getInstance().setEnabled(false);
        }
    }

    /**
     * Initialize the reconnect and heartbeat tasks and start push.
     */
    public static void initTasks() {
        // Each scheduled flag takes the result of submit. A task that fails to submit is tried
        // again on the next call, and one that succeeds is not submitted again from here.
        if (!PushGlobals.reconnectTaskScheduled) {
            PushGlobals.reconnectTaskScheduled = TaskExecutor.getInstance().submit(
                    ReconnectTimerTask.getInstance(), false, true);
        }
        if (!PushGlobals.heartbeatTaskScheduled) {
            // The heartbeat task is submitted with the second argument true; the reconnect task
            // uses false.
            PushGlobals.heartbeatTaskScheduled = TaskExecutor.getInstance().submit(
                    HeartbeatTimerTask.getInstance(), true, true);
        }
        if (!PushGlobals.pushStarted) {
            // startPush runs on each call until PushGlobals.pushStarted becomes true.
            CoreHelper.Holder.getInstance().startPush();
        }
    }

    private static boolean isDisabled() {
        return false;
    }

    /**
     * The DispatchListener start and stop hooks do nothing in this class.
     */
    @Override
    public final void onStart() {
    }

    /**
     * Dispatch a packet to the sub-handler registered for its type.
     */
    @Override
    public final boolean handlePacket(PushPacket packet) {
        // A null packet returns false with no side effects. Any other packet returns true, whether
        // or not a sub-handler exists for it.
        if (packet != null) {
            BaseAction handler = handlers.get(packet.type);
            // For the six listed packet classes, the connect-layer manager runs its due tasks,
            // keyed by the packet's class name.
            if (packet instanceof AuthPayload
                    || packet instanceof AckPacket
                    || packet instanceof ActionPayload
                    || packet instanceof NotifyPacket
                    || packet instanceof LoginPayload
                    || packet instanceof LoginResultMessage) {
                PushLog.log(StringDecoder._se_v1("").intern() + packet.getClass().getName()
                        + StringDecoder._se_v1("").intern());
                com.igexin.net.connect.ConnectionManager.getInstance().runDueTasks(packet.getClass().getName());
            }
            // Ack, action and notify packets also clear heartbeatDelay to 0, so the next
            // scheduleRetry reschedules. They also reset the cached session state.
            if (packet instanceof AckPacket
                    || packet instanceof ActionPayload
                    || packet instanceof NotifyPacket) {
                PushGlobals.heartbeatDelay = 0L;
                ConnectionManager.getInstance().getSession().resetState();
            }
            // Delegation comes after the shared bookkeeping, so a sub-handler sees the already
            // reset state.
            if (handler != null) {
                handler.handlePacket(packet);
            }
            // The reconnect timer advances for every non-null packet, whether or not it was
            // handled.
            ReconnectTimerTask.getInstance().scheduleNext();
            return true;
        }
        return false;
    }

    /**
     * Handle connection events (received packet, disconnect, connect).
     */
    @Override
    public final boolean onEvent(Object event) {
        // Packets are passed on only when the messenger exists. A packet that arrives while the
        // messenger is null matches no branch and is dropped.
        PushMessenger messenger = CoreHelper.Holder.getInstance().messenger;
        if (event instanceof PushPacket && messenger != null) {
            PushMessenger.dispatchPacket((PushPacket) event);
        } else if (event instanceof DisconnectEvent) {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // On disconnect, the session is flushed, the service state is set to STARTING and the
            // session is committed, in that order.
            ConnectionManager.getInstance().getSession().flush();
            CacheState session = ConnectionManager.getInstance().getSession();
            PushService.getInstance().setState(PushService.State.STARTING);
            session.commit();
            if (messenger != null && messenger.connected) {
                PushLog.log(PushMessenger.logPrefix + StringDecoder._se_v1("").intern());
            } else {
                PushLog.log(PushMessenger.logPrefix + StringDecoder._se_v1("").intern());
            }

            // Listeners registered for ConnectTask are fired when the registry exists, and then
            // the messenger is marked inactive.
            ListenerRegistry<Listener> reg = TaskExecutor.getInstance().listeners;
            if (reg != null) {
                reg.fire(ConnectTask.class);
            }
            PushMessenger.setActive(false);
        } else if (event instanceof ConnectEvent) {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // A running service client is stopped, and the running flag is cleared before the
            // stop.
            if (PushGlobals.running) {
                PushGlobals.running = false;
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                PushServiceClient.getInstance().stop();
            }
            // lastSerial is reset to -1 on every connect event.
            FrameCodec.lastSerial = -1;

            // A reconnect happens only when the client is not silent, SecurityHelper reports
            // available and autoRestart is set. Every other combination only logs.
            if (PushGlobals.isSilent) {
                PushLog.log(PushMessenger.logPrefix + StringDecoder._se_v1("").intern());
                LogDispatcher.getInstance().log(StringDecoder._se_v1("").intern());
            } else if (SecurityHelper.isAvailable()) {
                if (PushGlobals.autoRestart) {
                    PushMessenger.reconnect();
                } else {
                    PushLog.log(PushMessenger.logPrefix + StringDecoder._se_v1("").intern());
                }
            } else {
                PushLog.log(PushMessenger.logPrefix + StringDecoder._se_v1("").intern());
            }
        }
        // Always returns false, whatever the event.
        return false;
    }

    @Override
    public final void onStop() {
    }
}
