package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.log.LogUtil;

public final class IdBroadcastCallback extends GtcIdCallback.Stub {
    public final Context context;
    public final String version;
    public final int moduleId;
    public final String appId;

    public IdBroadcastCallback(Context context, String str, int i, String str2) {
        this.context = context;
        this.version = str;
        this.moduleId = i;
        this.appId = str2;
    }


    @Override // com.getui.gtc.api.GtcIdCallback
    public final void onFailure(String str) {
    }

    @Override // com.getui.gtc.api.GtcIdCallback
    public final void onSuccess(String str) {
        String str2 = StringDecoder._se_v1("").intern();
        Context context = this.context;
        try {
            if (!TextUtils.isEmpty(str)) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(str2, str);
                context.sendBroadcast(intent);
            } else {
                LogUtil.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            LogUtil.fileLog(e);
        }
        Context context2 = this.context;
        String str3 = this.version;
        try {
            if (!TextUtils.isEmpty(str)) {
                Intent intent2 = new Intent();
                intent2.setPackage(context2.getPackageName());
                intent2.setAction(str3);
                intent2.putExtra(str2, str);
                context2.sendBroadcast(intent2);
            } else {
                LogUtil.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e2) {
            LogUtil.fileLog(e2);
        }
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder._se_v1("").intern() + this.moduleId).appid(this.appId).version(this.version).cid(str).build());
    }
}
