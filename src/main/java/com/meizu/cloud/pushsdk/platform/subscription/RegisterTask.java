package com.meizu.cloud.pushsdk.platform.subscription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.concurrent.ScheduledExecutorService;

/** Registers the app with the push server (type 2): appId, appKey (field userId) and the device id. */
public class RegisterTask extends BasePushTask<RegisterStatus> {

    public RegisterTask(Context context, String appId, String appKey, PushApiClient sender, ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void handleStatus(RegisterStatus status) {
        PlatformMessageSender.sendRegisterStatus(context, !TextUtils.isEmpty(alias) ? alias : context.getPackageName(), status);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId);
    }

    @Override
    public RegisterStatus createInvalidStatus() {
        RegisterStatus status = new RegisterStatus();
        status.setCode("110001");
        status.setMessage("appId or appKey is empty");
        return status;
    }

    @Override
    public Intent createIntent() {
        return new Intent().putExtra(StringDecoder._se_v1("").intern(), appId).putExtra(StringDecoder._se_v1("").intern(), userId)
                .putExtra(StringDecoder._se_v1("").intern(), context.getPackageName()).putExtra(StringDecoder._se_v1("").intern(), getType());
    }

    @Override
    public RegisterStatus queryStatus() {
        ApiResult result = sender.register(appId, userId, DeviceIdHelper.getDeviceId(context));
        if (result.isSuccess()) {
            return new RegisterStatus((String) result.getResult());
        }
        RegisterStatus status = new RegisterStatus();
        status.setCode(String.valueOf(result.getError().getErrorCode()));
        status.setMessage(result.getError().getErrorMessage());
        return status;
    }

    @Override
    public RegisterStatus createFallbackStatus() {
        return null;
    }
}
