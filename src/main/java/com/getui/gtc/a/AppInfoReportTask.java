package com.getui.gtc.a;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class AppInfoReportTask implements ReportTask {
    private boolean enabled = true;
    private long interval = 43200000;
    private String content;

    // Collects a string from each reachable singleton by reflection; failures are skipped.
    private static String collectSdkValues() {
        String valueMethodName = StringDecoder.decode("").intern();
        String instanceMethodName = StringDecoder.decode("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("").intern());
        String separator = StringDecoder.decode("").intern();
        sb.append(separator);
        try {
            int ignored = PushManager.a_4;
            Method getInstance = PushManager.class.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance.setAccessible(true);
            Object manager = getInstance.invoke(null, new Object[0]);
            Method valueMethod = PushManager.class.getDeclaredMethod(valueMethodName, Context.class);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(manager, GtcProvider.context());
            sb.append(StringDecoder.decode("").intern().concat(String.valueOf(value)));
            sb.append(separator);
        } catch (Throwable th) {
        }
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode("").intern());
            Method getInstance = targetClass.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null, new Object[0]);
            Method valueMethod = targetClass.getDeclaredMethod(StringDecoder.decode("").intern(), new Class[0]);
            valueMethod.setAccessible(true);
            sb.append((String) valueMethod.invoke(instance, new Object[0]));
            sb.append(separator);
        } catch (Throwable th2) {
        }
        try {
            Class<?> targetClass2 = Class.forName(StringDecoder.decode("").intern());
            Method getInstance2 = targetClass2.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance2.setAccessible(true);
            Object instance2 = getInstance2.invoke(null, new Object[0]);
            Method valueMethod2 = targetClass2.getDeclaredMethod(valueMethodName, new Class[0]);
            valueMethod2.setAccessible(true);
            sb.append((String) valueMethod2.invoke(instance2, new Object[0]));
            sb.append(separator);
        } catch (Throwable th3) {
        }
        try {
            Class<?> targetClass3 = Class.forName(StringDecoder.decode("").intern());
            Method getInstance3 = targetClass3.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance3.setAccessible(true);
            Object instance3 = getInstance3.invoke(null, new Object[0]);
            Method valueMethod3 = targetClass3.getDeclaredMethod(valueMethodName, new Class[0]);
            valueMethod3.setAccessible(true);
            sb.append((String) valueMethod3.invoke(instance3, new Object[0]));
            sb.append(separator);
        } catch (Throwable th4) {
        }
        try {
            Class<?> targetClass4 = Class.forName(StringDecoder.decode("").intern());
            Method getInstance4 = targetClass4.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance4.setAccessible(true);
            Object instance4 = getInstance4.invoke(null, new Object[0]);
            Method valueMethod4 = targetClass4.getDeclaredMethod(valueMethodName, new Class[0]);
            valueMethod4.setAccessible(true);
            sb.append((String) valueMethod4.invoke(instance4, new Object[0]));
            sb.append(separator);
        } catch (Throwable th5) {
        }
        try {
            Class<?> targetClass5 = Class.forName(StringDecoder.decode("").intern());
            Method getInstance5 = targetClass5.getDeclaredMethod(instanceMethodName, new Class[0]);
            getInstance5.setAccessible(true);
            Object instance5 = getInstance5.invoke(null, new Object[0]);
            Method valueMethod5 = targetClass5.getDeclaredMethod(valueMethodName, new Class[0]);
            valueMethod5.setAccessible(true);
            sb.append((String) valueMethod5.invoke(instance5, new Object[0]));
            sb.append(separator);
        } catch (Throwable th6) {
        }
        try {
            Method staticMethod = Class.forName(StringDecoder.decode("").intern()).getDeclaredMethod(valueMethodName, new Class[0]);
            staticMethod.setAccessible(true);
            sb.append((String) staticMethod.invoke(null, new Object[0]));
            sb.append(separator);
        } catch (Throwable th7) {
        }
        String result = sb.toString();
        return result.endsWith(separator) ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
        String versionCode = "";
        String enabledKey = StringDecoder.decode("").intern();
        Map<String, String> config = com.getui.gtc.f.DynamicConfigs.get(null);
        if (config != null && config.size() > 0) {
            try {
                if (config.containsKey(enabledKey)) {
                    this.enabled = Boolean.parseBoolean(config.get(enabledKey));
                }
            } catch (Exception e) {
                com.getui.gtc.log.LogUtil.error(e);
            }
            try {
                if (config.containsKey(intervalKey)) {
                    this.interval = Long.parseLong(config.get(intervalKey)) * 1000;
                }
            } catch (Exception e2) {
                com.getui.gtc.log.LogUtil.error(e2);
            }
        }
        if (!this.enabled) {
            com.getui.gtc.log.LogUtil.warn(StringDecoder.decode("").intern());
            return;
        }
        SimpleDateFormat format_second = new SimpleDateFormat(StringDecoder.decode("").intern(), Locale.CHINA);
        String packageName = GtcProvider.context().getPackageName();
        String versionName = "";
        try {
            PackageInfo appInfo = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            versionName = appInfo.versionName;
            versionCode = String.valueOf(appInfo.versionCode);
        } catch (Throwable t) {
            com.getui.gtc.log.LogUtil.error(t);
        }
        String updateTime = ReportScheduler.sanitize(format_second.format(new Date()));
        String separator = StringDecoder.decode("").intern();
        StringBuilder sb = new StringBuilder();
        this.content = sb.append(updateTime).append(separator).append(ReportScheduler.sanitize(com.getui.gtc.clientid.ClientIdManager.clientId)).append(separator).append(ReportScheduler.sanitize(com.getui.gtc.clientid.ClientIdManager.appId)).append(separator).append(ReportScheduler.sanitize(GtcProvider.context().getPackageName())).append(separator).append(ReportScheduler.sanitize(versionName)).append(separator).append(ReportScheduler.sanitize(versionCode)).append(StringDecoder.decode("").intern()).append(ReportScheduler.sanitize(collectSdkValues())).toString();
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.lastAppReportTime < this.interval) {
                return;
            }
            com.getui.gtc.http2.ServerReporter.reportEvent(this.content, 302);
            com.getui.gtc.storage2.ConfigEditor editor = com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor;
            if (editor.save(15, currentTime)) {
                editor.lastAppReportTime = currentTime;
            }
        } catch (Exception e3) {
            com.getui.gtc.log.LogUtil.error(StringDecoder.decode("").intern() + e3.toString());
        }
    }
}
