/*
 * Handles the result of an id request. On success it announces the cid to the app's own package in
 * two broadcasts: one with the package name as action, one with the stored version string as
 * action. It then asks GtcManager to load an SDK built from the stored module id, app id and
 * version plus the cid. Failures are ignored.
 */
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

    public IdBroadcastCallback(Context context, String version, int moduleId, String appId) {
        this.context = context;
        this.version = version;
        this.moduleId = moduleId;
        this.appId = appId;
    }


    @Override // com.getui.gtc.api.GtcIdCallback
    public final void onFailure(String error) {
    }

    @Override // com.getui.gtc.api.GtcIdCallback
    public final void onSuccess(String cid) {
        String extraKey = StringDecoder._se_v1("").intern();
        Context context = this.context;
        // Each broadcast has its own try block, so an exception from the first still lets the
        // second go out.
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(extraKey, cid);
                context.sendBroadcast(intent);
            } else {
                LogUtil.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            LogUtil.fileLog(e);
        }
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent2 = new Intent();
                intent2.setPackage(context.getPackageName());
                intent2.setAction(this.version);
                intent2.putExtra(extraKey, cid);
                context.sendBroadcast(intent2);
            } else {
                LogUtil.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e2) {
            LogUtil.fileLog(e2);
        }
        // Runs even when cid is empty, so the SDK is loaded with that empty cid; the module name
        // is a fixed prefix followed by moduleId, so id 7 gives a name ending in 7.
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder._se_v1("").intern() + this.moduleId).appid(this.appId).version(this.version).cid(cid).build());
    }
}
