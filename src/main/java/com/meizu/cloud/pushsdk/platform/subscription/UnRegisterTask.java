package com.meizu.cloud.pushsdk.platform.subscription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.concurrent.ScheduledExecutorService;

/** Unregisters the app's push id from the push server (type 32). */
public class UnRegisterTask extends BasePushTask<UnRegisterStatus> {
    private final String pushId;

    public UnRegisterTask(Context context, String appId, String appKey, String pushId, PushApiClient sender,
                          ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
        this.pushId = pushId;
    }

    @Override
    public int getType() {
        return 32;
    }

    @Override
    public void handleStatus(UnRegisterStatus status) {
        PlatformMessageSender.sendUnRegisterStatus(context, !TextUtils.isEmpty(alias) ? alias : context.getPackageName(), status);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pushId);
    }

    @Override
    public UnRegisterStatus createInvalidStatus() {
        UnRegisterStatus status = new UnRegisterStatus();
        status.setCode("110001");
        status.setMessage("appId, appKey or pushId is empty");
        return status;
    }

    @Override
    public Intent createIntent() {
        return new Intent().putExtra(StringDecoder._se_v1("").intern(), appId).putExtra(StringDecoder._se_v1("").intern(), userId)
                .putExtra(StringDecoder._se_v1("").intern(), context.getPackageName()).putExtra(StringDecoder._se_v1("").intern(), pushId)
                .putExtra(StringDecoder._se_v1("").intern(), getType());
    }

    @Override
    public UnRegisterStatus queryStatus() {
        ApiResult result = sender.unRegister(appId, userId, pushId);
        if (result.isSuccess()) {
            return new UnRegisterStatus((String) result.getResult());
        }
        UnRegisterStatus status = new UnRegisterStatus();
        status.setCode(String.valueOf(result.getError().getErrorCode()));
        status.setMessage(result.getError().getErrorMessage());
        return status;
    }

    @Override
    public UnRegisterStatus createFallbackStatus() {
        return null;
    }
}
