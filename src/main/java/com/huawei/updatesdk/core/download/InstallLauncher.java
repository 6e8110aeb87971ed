package com.huawei.updatesdk.core.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.framework.support.intent.UpdateInfo;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

/**
 * The launcher for install.
 */
public class InstallLauncher {
    /**
     * report the status and the return code to the event dispatcher.
     *
     * @param status  The status of the app.
     * @param rtnCode The return code.
     */
    public static void reportStatus(int status, int rtnCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(
                StringDecoder._se_v1("").intern(), status);
        bundle.putInt(
                StringDecoder._se_v1("").intern(),
                rtnCode);
        intent.putExtras(bundle);
        UpdateInfo info =
                UpdateInfo.wrap(intent);
        EventDispatcher.getInstance().notifyFailed(info);
    }

    /**
     * install the apk.
     *
     * @param context     The context
     * @param filePath    the path of the apk file
     * @param packageName the package name of the apk file
     */
    public static void install(Context context, String filePath,
                               String packageName) {
        reportStatus(3, 1);
        File installFile = new File(filePath);
        if ((!installFile.exists()) || (!installFile.isFile()) || (
                installFile.length() <= 0)) {
            ErrorLogger.logWarning(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + filePath);
            reportStatus(4, -10003);
            return;
        }

        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(
                StringDecoder._se_v1("").intern(), filePath);
        intent.putExtra(
                StringDecoder._se_v1("").intern(), packageName);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportStatus(4, -10002);
            ErrorLogger.logError(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
        }
    }
}
