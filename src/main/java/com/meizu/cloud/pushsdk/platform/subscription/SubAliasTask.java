/*
 * Handles alias requests for a package on top of the base-class process. With a push service
 * present, operations 0 and 1 become a service intent and operation 2 is answered from the stored
 * alias through buildAliasStatus. Without one, syncAlias calls PushApiClient, but skips the
 * network when the stored alias and the per-instance pending flags show nothing to change. The
 * alias field serves as the target package name for storage and status delivery, falling back to
 * the app's own package.
 */
package com.meizu.cloud.pushsdk.platform.subscription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.error.NetworkException;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.util.PackageSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends the raw base type, so the hooks use BasicPushStatus; every status this class builds is a
 * SubAliasStatus, which the cast in handleStatus relies on.
 */
public class SubAliasTask extends BasePushTask {

    private String subAlias;
    private String pushId;
    /**
     * Stays 0 until setOperation is called; values other than 0, 1 and 2 make syncAlias contact
     * nothing and return a status without a code.
     */
    private int operation;
    /** 记录alias_op对应的标志状态 **/
    private final Map<String, Boolean> aliasFlags = new HashMap<>();

    /**
     * appId, userId and pushId start null, so isValid fails until the setters fill them.
     */
    public SubAliasTask(Context context, PushApiClient sender, ScheduledExecutorService executor) {
        this(context, null, null, null, sender, executor);
    }

    /**
     * With checkPackage false, process never looks up a service and never treats the package as
     * foreign.
     */
    public SubAliasTask(Context context, PushApiClient sender, ScheduledExecutorService executor, boolean checkPackage) {
        this(context, sender, executor);
        this.checkPackage = checkPackage;
    }

    public SubAliasTask(Context context, String appId, String userId, String pushId, PushApiClient sender,
                        ScheduledExecutorService executor) {
        this(context, appId, userId, sender, executor);
        this.pushId = pushId;
    }

    public SubAliasTask(Context context, String appId, String userId, PushApiClient sender,
                        ScheduledExecutorService executor) {
        super(context, appId, userId, sender, executor);
    }

    /**
     * The key is alias, a fixed separator, then operation; with alias null and operation 1 it
     * starts with the text null and ends with 1. The map is per instance, so a new task starts
     * with no entries.
     */
    private void saveAliasState(boolean pending) {
        aliasFlags.put(alias + StringDecoder._se_v1("").intern() + operation, pending);
    }

    /**
     * Stores under alias when set, else under the app's own package, the same choice loadAlias and
     * sendStatus make.
     */
    private void saveAlias(String value) {
        String packageName;
        Context context = this.context;
        if (!TextUtils.isEmpty(this.alias)) {
            packageName = this.alias;
        } else {
            packageName = context.getPackageName ();
        }
        PackageSettings.setSubAlias(context, packageName, value);
    }

    private String loadAlias() {
        String packageName;
        Context context = this.context;
        if (!TextUtils.isEmpty(this.alias)) {
            packageName = this.alias;
        } else {
            packageName = this.context.getPackageName();
        }
        return PackageSettings.getSubAlias(context, packageName);
    }

    /**
     * A missing entry counts as pending, so on a fresh task the first request for operations 0 and
     * 1 always goes to the server.
     */
    private boolean isAliasPending() {
        Boolean pending = aliasFlags.get(alias + StringDecoder._se_v1("").intern() + operation);
        return pending == null || pending;
    }

    /**
     * True only when the task is disabled and alias equals a fixed value; syncAlias then writes
     * the local alias before the server call.
     */
    private boolean isUnbindRequest() {
        return !this.enabled && StringDecoder._se_v1("").intern().equals(this.alias);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        sendStatus((SubAliasStatus) basicPushStatus);
    }

    public void sendStatus(SubAliasStatus subAliasStatus) {
        Context context = this.context;
        String packageName;
        if (!TextUtils.isEmpty(this.alias)) {
            packageName = this.alias;
        } else {
            packageName = this.context.getPackageName();
        }
        PlatformMessageSender.sendSubAliasStatus(context, packageName, subAliasStatus);
    }

    public void setSubAlias(String subAlias) {
        this.subAlias = subAlias;
    }


    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.pushId);
    }

    @Override
    public BasicPushStatus createInvalidStatus() {
        return this.buildInvalidStatus();
    }

    @Override
    public Intent createIntent() {
        Intent intent  = null;
        if (operation != 2) {
            intent = new Intent();
            intent.putExtra(StringDecoder._se_v1("").intern(), appId);
            intent.putExtra(StringDecoder._se_v1("").intern(), userId);
            intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
            intent.putExtra(StringDecoder._se_v1("").intern(), pushId);
            intent.putExtra(StringDecoder._se_v1("").intern(), getType());
            intent.putExtra(StringDecoder._se_v1("").intern(), operation);
            intent.putExtra(StringDecoder._se_v1("").intern(), subAlias);
        }

        return intent;
    }


    @Override
    public BasicPushStatus queryStatus() {
        return this.syncAlias();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus createFallbackStatus() {
        return this.buildAliasStatus();
    }

    /**
     * The code is always the same fixed value; the message names the first empty field in the
     * order appId, userId, pushId, and with all set the status carries no message.
     */
    public SubAliasStatus buildInvalidStatus() {
        String msg;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(this.appId)) {
            msg = StringDecoder._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.userId)) {
            msg = StringDecoder._se_v1("").intern();
        } else {
            if (!TextUtils.isEmpty(this.pushId)) {
                return subAliasStatus;
            }
            msg = StringDecoder._se_v1("").intern();
        }

        subAliasStatus.setMessage(msg);
        return subAliasStatus;
    }

    /**
     * The status starts with pushId and an empty message but no code; local answers use the same
     * fixed code that marks server success below.
     */
    public SubAliasStatus syncAlias() {
        ApiResult result = null;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setPushId(this.pushId);
        subAliasStatus.setMessage("");
        String code = StringDecoder._se_v1("").intern();
        switch (this.operation) {
            case 0: /** 设置别名 **/
                // subAlias must be set before operation 0, since equals is called on it. The
                // server is skipped only when the stored alias matches and the last request for
                // this key succeeded.
                if (!this.subAlias.equals(this.loadAlias()) || this.isAliasPending()) {
                    // The flag is set before the call, so a failed request leaves the key pending
                    // and the next call tries the server again.
                    saveAliasState(true);
                    if (isUnbindRequest()) {
                        saveAlias(subAlias);
                    }
                    result = sender.subscribeAlias(this.appId, this.userId, this.pushId, this.subAlias);
                } else {
                    subAliasStatus.setCode(code);
                    subAliasStatus.setAlias(this.subAlias);
                }
                break;
            case 1: /** 删除别名 **/
                // The server is skipped only when nothing is stored and no earlier delete is still
                // pending.
                if (TextUtils.isEmpty(loadAlias()) && !isAliasPending()) {
                    subAliasStatus.setCode(code);
                    subAliasStatus.setAlias("");
                } else {
                    saveAliasState(true);
                    if (isUnbindRequest()) {
                        saveAlias("");
                    }
                    result = sender.unsubscribeAlias(this.appId, this.userId, this.pushId, this.subAlias);
                }
                break;
            case 2: /** 获取别名 **/
                subAliasStatus.setAlias(loadAlias());
                subAliasStatus.setCode(code);
                break;
            default:
                break;
        }

        if (result != null) {
            String tag = StringDecoder._se_v1("").intern();
            String logMsg;
            if (result.isSuccess()) {
                // The status is rebuilt from the response text, so the pushId and message set
                // above are not carried over.
                subAliasStatus = new SubAliasStatus((String) result.getResult());
                logMsg = StringDecoder._se_v1("").intern() + subAliasStatus;
                DebugLogger.e(tag, logMsg);
                if (code.equals(subAliasStatus.getCode())) {
                    // Only this code clears pending, so a repeat of the same request can then be
                    // answered locally; any other code leaves it set.
                    this.saveAliasState(false);
                }
            } else {
                NetworkException statusMsg = result.getError();
                if (statusMsg.getResponse() != null) {
                    logMsg = StringDecoder._se_v1("").intern() + statusMsg.getErrorCode()
                            + StringDecoder._se_v1("").intern() + statusMsg.getResponse();
                    DebugLogger.e(tag, logMsg);
                }
                String msg = statusMsg.getErrorMessage();
                // The network error code becomes the status code, which process then parses and
                // checks against its ranges.
                subAliasStatus.setCode(String.valueOf(statusMsg.getErrorCode()));
                subAliasStatus.setMessage(msg);
                msg = StringDecoder._se_v1("").intern() + subAliasStatus;
                DebugLogger.e(tag, msg);
            }
        }

        return subAliasStatus;
    }

    public SubAliasStatus buildAliasStatus() {
        if (operation == 2) {
            SubAliasStatus subAliasStatus = new SubAliasStatus();
            subAliasStatus.setCode(StringDecoder._se_v1("").intern());
            subAliasStatus.setPushId(pushId);
            subAliasStatus.setAlias(loadAlias());
            subAliasStatus.setMessage(StringDecoder._se_v1("").intern());
            return subAliasStatus;
        }

        return null;
    }

}
