package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the facts of the Flyme system (the phone's ROM) that the push SDK asks about. It reads only what
 * Android gives: the build display string, the locale, the running processes and the app's Documents folder.
 */
public class MzSystemUtils {

    /** a ROM for outside mainland China */
    public static boolean isOverseas() {
        return !"CN".equals(Locale.getDefault().getCountry());
    }

    /** the major Flyme version named in Build.DISPLAY ("Flyme 8.1.0" gives 8), 0 on other systems */
    public static int getFlymeVersion() {
        Matcher matcher = Pattern.compile("Flyme\\D*(\\d+)").matcher(String.valueOf(Build.DISPLAY));
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /** no system push service here: the app's own package hosts the push client */
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }
}
