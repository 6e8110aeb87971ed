package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class HistoryReportTask implements ReportTask {
    private boolean enabled = true;
    private long interval = 10000;
    private String content;

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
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
        String oldConfig = com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.reportHistory;
        boolean empty = TextUtils.isEmpty(oldConfig);
        String separator = StringDecoder.decode("").intern();
        String timeFormat = StringDecoder.decode("").intern();
        if (!empty) {
            try {
                String[] split = oldConfig.split(separator);
                String[] detail = split[0].split(StringDecoder.decode("").intern());
                String timeStr = detail[0];
                SimpleDateFormat format_second = new SimpleDateFormat(timeFormat, Locale.CHINA);
                long timeInMillis = format_second.parse(timeStr).getTime();
                long currentTime = System.currentTimeMillis();
                // Stored records older than a week or more than 300 entries are dropped.
                if (currentTime - timeInMillis > 604800000 || split.length > 300) {
                    com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.saveReportHistory("");
                    com.getui.gtc.log.LogUtil.debug(StringDecoder.decode("").intern());
                }
            } catch (Exception e3) {
                com.getui.gtc.log.LogUtil.warn(StringDecoder.decode("").intern() + e3.toString());
            }
        }
        SimpleDateFormat format_second2 = new SimpleDateFormat(timeFormat, Locale.CHINA);
        String time = ReportScheduler.sanitize(format_second2.format(new Date()));
        String fieldSeparator = StringDecoder.decode("").intern();
        String firstValue = ReportScheduler.sanitize(com.getui.gtc.clientid.ClientIdManager.clientId);
        String secondValue = ReportScheduler.sanitize(com.getui.gtc.clientid.ClientIdManager.appId);
        String zoneSeparator = StringDecoder.decode("").intern();
        Calendar calendar = Calendar.getInstance();
        // Zone offset plus daylight saving offset, in hours.
        double zoneOffsetHours = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String newConfig = time + fieldSeparator + firstValue + fieldSeparator + secondValue + zoneSeparator
                + ReportScheduler.sanitize(numberFormat.format(zoneOffsetHours));
        com.getui.gtc.storage2.ConfigEditor editor = com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor;
        if (!TextUtils.isEmpty(newConfig)) {
            if (!TextUtils.isEmpty(editor.reportHistory)) {
                newConfig = editor.reportHistory + separator + newConfig;
            }
            if (editor.save(7, newConfig)) {
                editor.reportHistory = newConfig;
            }
        }
        this.content = com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.reportHistory;
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.lastHistoryReportTime < this.interval) {
                return;
            }
            com.getui.gtc.http2.ServerReporter.reportEvent(this.content, 301);
            com.getui.gtc.storage2.ConfigEditor editor2 = com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor;
            if (editor2.save(6, currentTime)) {
                editor2.lastHistoryReportTime = currentTime;
            }
            com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.saveReportHistory("");
        } catch (Exception e) {
            com.getui.gtc.log.LogUtil.error(StringDecoder.decode("").intern() + e.toString());
        }
    }
}
