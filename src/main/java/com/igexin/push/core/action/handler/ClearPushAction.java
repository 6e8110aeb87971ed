/*
 * Runs a push action that clears notifications. parseAction builds a ClearActionBean from JSON
 * with a target id, action ids and a clearAll flag. executeAction looks up a stored value for the
 * target id in the CoreHelper database and combines the two through PushDispatcher.concatKey into
 * a key for PushGlobals.taskMap. If that task exists, it is stopped, its row is deleted, its
 * notification is cancelled and a matching scheduled task is dropped. When no single notification
 * was cancelled and clearAll is set, every notification is cancelled and a client method is
 * invoked through reflection. Finally, a non-empty doActionId is reported to
 * PushDispatcher.validateParams.
 */
package com.igexin.push.core.action.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistPushSdk;
import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.ClearActionBean;
import com.igexin.push.core.schedule.ScheduledTask;
import com.igexin.push.core.schedule.ScheduledTaskManager;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class ClearPushAction implements PushMessageInterface {
    /**
     * Decoded prefix plus the class name, used as the start of most log lines in this class.
     */
    private static final String logTag = StringDecoder.decode("")
            .intern() + ClearPushAction.class.getName();

    /**
     * Deletes rows whose decoded column equals targetId, logging first; any Throwable from the
     * database is caught and logged, so callers never see a failure.
     */
    private static void deleteRecord(String targetId) {
        try {
            PushLog.log(logTag + StringDecoder.decode("")
                    .intern() + targetId);
            CoreHelper.Holder.getInstance().dbHelper.delete(StringDecoder.decode("")
                    .intern(), new String[]{StringDecoder.decode("")
                    .intern()}, new String[]{targetId});
        } catch (Throwable e) {
            PushLog.log(logTag + StringDecoder.decode("")
                    .intern() + e.toString());
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean actionBean) {
        // No precondition is checked here, so execution is never deferred or refused at this
        // stage.
        return PushMessageInterface.ActionPrepareState.success;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean actionBean) {
        boolean cancelled;
        // The same column and table names are used for the lookup query and the later delete, so
        // the row that is read is the row that is removed.
        String columnName = StringDecoder.decode("")
                .intern();
        String tableName = StringDecoder.decode("")
                .intern();
        // The bean is expected to come from parseAction below; any other BaseActionBean subtype
        // makes this cast throw ClassCastException.
        ClearActionBean clearActionBean = (ClearActionBean) actionBean;
        String targetId = clearActionBean.targetId;
        Context context = PushGlobals.appContext;
        String notificationService = StringDecoder.decode("")
                .intern();
        // This decoded string is the system service name here and is also compared below against
        // the previous action's type, so a single value serves both checks.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);
        // A null or empty targetId skips the task lookup entirely, leaving cancelled false so only
        // the clearAll branch can act.
        if (!TextUtils.isEmpty(targetId)) {
            Cursor cursor = null;
            // Set to true only when one specific notification is cancelled; it then suppresses the
            // clear-all step further down.
            cancelled = false;
            try {
                // Selects the decoded column where the key column equals targetId; a null cursor
                // skips all task handling.
                cursor = CoreHelper.Holder.getInstance().dbHelper.query(tableName, new String[]{columnName}, new String[]{targetId}, StringDecoder.decode("")
                        .intern());
                if (cursor != null) {
                    String taskKey;
                    // Only the first row is read. An empty result yields an empty key, which skips
                    // the task lookup, the delete and the notification cancel.
                    if (cursor.moveToFirst()) {
                        String storedValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")
                                .intern()));
                        taskKey = PushDispatcher.getInstance()
                                .concatKey(targetId, storedValue);
                    } else {
                        taskKey = "";
                    }
                    if (!taskKey.equals("")) {
                        PushTaskBean taskBean = PushGlobals.taskMap.get(taskKey);
                        if (taskBean != null) {
                            // The task is flagged stopped before its row is deleted and its
                            // notification is cancelled.
                            taskBean.setStop(true);
                            try {
                                PushLog.log(logTag + StringDecoder.decode("")
                                        .intern() + targetId);
                                // Delete failures are logged and swallowed so that the
                                // notification and scheduled-task cleanup still run.
                                CoreHelper.Holder.getInstance().dbHelper.delete(tableName, new String[]{columnName}, new String[]{targetId});
                            } catch (Throwable e) {
                                PushLog.log(logTag + StringDecoder.decode("")
                                        .intern() + e.toString());
                            }
                            // A notification is cancelled only if three things hold: the
                            // per-action id differs from a decoded constant, the action under that
                            // id has the notification type, and an id is stored for targetId in
                            // notificationIdMap.
                            String perActionId = String.valueOf(taskBean.getPerActionid());
                            if (!perActionId.equals(StringDecoder.decode("")
                                    .intern()) && taskBean.getBaseAction(perActionId)
                                    .getType()
                                    .equals(notificationService) && PushGlobals.notificationIdMap.containsKey(targetId)) {
                                // The map entry is removed after cancelling, so a repeated clear
                                // for the same targetId finds nothing to cancel.
                                notificationManager.cancel(PushGlobals.notificationIdMap.get(targetId)
                                        .intValue());
                                PushGlobals.notificationIdMap.remove(targetId);
                                cancelled = true;
                            }
                            // Drop the pending scheduled task bound to this id
                            try {
                                // The scheduled task is looked up under a fixed id and removed
                                // only when its targetId matches; any failure here is ignored.
                                ScheduledTask scheduledTask = ScheduledTaskManager.getInstance()
                                        .find(Long.valueOf(11111111L));
                                if (scheduledTask != null && scheduledTask.getTargetId()
                                        .equals(targetId)) {
                                    ScheduledTaskManager.getInstance()
                                            .remove(scheduledTask);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any exception during lookup or cleanup resets cancelled, so the clear-all step
                // can still run if clearAll is set.
                cancelled = false;
            }
            // The close sits after the try, so the cursor is closed whether the block finished or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            cancelled = false;
        }
        try {
            // Example: with an empty targetId and clearAll true, cancelled stays false, so all
            // notifications are cancelled here. The same happens when a task exists but its
            // notification was not cancelled.
            if (!cancelled && clearActionBean.clearAll) {
                PushLog.log(logTag + StringDecoder.decode("")
                        .intern());
                notificationManager.cancelAll();
                AssistPushSdk assistSdk = AssistPushSdk.getInstance();
                Context appContext = PushGlobals.appContext;
                AbstractPushManager pushManager = assistSdk.pushManager;
                // This runs only when the assist SDK holds a supporting push manager. Its brand
                // code picks whether a static method on MiPushClient or on PushManager is invoked
                // by the decoded name with the app Context. Reflection failures are logged with
                // errorPrefix.
                if (pushManager != null && pushManager.isSupport()) {
                    boolean miPushBrand = assistSdk.pushManager.getBrandCode()
                            .equals(StringDecoder.decode("")
                                    .intern());
                    String errorPrefix = StringDecoder.decode("")
                            .intern();
                    String methodName = StringDecoder.decode("")
                            .intern();
                    if (miPushBrand) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class)
                                    .invoke(null, appContext);
                        } catch (Throwable e) {
                            PushLog.log(errorPrefix + e.toString());
                        }
                        PushLog.log(StringDecoder.decode("")
                                .intern());
                    } else if (assistSdk.pushManager.getBrandCode()
                            .equals(StringDecoder.decode("")
                                    .intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class)
                                    .invoke(null, appContext);
                        } catch (Throwable e) {
                            PushLog.log(errorPrefix + e.toString());
                        }
                        PushLog.log(StringDecoder.decode("")
                                .intern());
                    }
                }
            }
        } catch (Throwable e) {
        }
        // An empty doActionId skips reporting; otherwise the task id, message id and doActionId
        // are passed on to the dispatcher.
        if (!actionBean.getDoActionId()
                .equals("")) {
            PushDispatcher.getInstance()
                    .validateParams(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public BaseActionBean parseAction(JSONObject json) {
        String targetIdKey = StringDecoder.decode("")
                .intern();
        String actionIdKey = StringDecoder.decode("")
                .intern();
        String doActionIdKey = StringDecoder.decode("")
                .intern();
        try {
            // All three keys must be present or the result is null. Any exception while reading
            // them also returns null instead of propagating.
            if (!json.has(doActionIdKey) || !json.has(actionIdKey) || !json.has(targetIdKey)) {
                return null;
            }
            ClearActionBean clearActionBean = new ClearActionBean();
            clearActionBean.setType(StringDecoder.decode("")
                    .intern());
            clearActionBean.setActionId(json.getString(actionIdKey));
            clearActionBean.setDoActionId(json.getString(doActionIdKey));
            clearActionBean.targetId = json.getString(targetIdKey);
            // optBoolean yields false when the key is missing, so clearAll defaults to off.
            clearActionBean.clearAll = json.optBoolean(StringDecoder.decode("")
                    .intern());
            return clearActionBean;
        } catch (Exception e) {
            return null;
        }
    }
}
