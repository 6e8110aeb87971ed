package com.igexin.assist.control.meizu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.PackageSettings;

/**
 * Meizu's push channel. Its client turns push off with a switch task, which needs the app's Meizu id and key: they
 * are read from the application's meta-data (APP_ID, APP_KEY). The client offers no silent time.
 */
public class MeizuPushManager extends AbstractPushManager {
    public static final String APP_ID = "assist.meizu.appId";
    public static final String APP_KEY = "assist.meizu.appKey";

    public MeizuPushManager() {
        super(StringDecoder.decode("").intern(), "meizu");
    }

    @Override
    public void turnOffPush(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        // type 3: notification and pass-through messages both
        PushManager.switchPush(context, metaData.getString(APP_ID), metaData.getString(APP_KEY),
                PackageSettings.getPushId(context, context.getPackageName()), 3, false);
    }
}
