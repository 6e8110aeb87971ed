package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class c implements b {
    private boolean b_3 = true;
    private long c_3 = 10000;
    private String a_4;

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
        String enabledKey = StringDecoder.decode("").intern();
        Map<String, String> config = com.getui.gtc.f.b.a(null);
        if (config != null && config.size() > 0) {
            try {
                if (config.containsKey(enabledKey)) {
                    this.b_3 = Boolean.parseBoolean(config.get(enabledKey));
                }
            } catch (Exception e) {
                com.getui.gtc.i.c.a.a(e);
            }
            try {
                if (config.containsKey(intervalKey)) {
                    this.c_3 = Long.parseLong(config.get(intervalKey)) * 1000;
                }
            } catch (Exception e2) {
                com.getui.gtc.i.c.a.a(e2);
            }
        }
        if (!this.b_3) {
            com.getui.gtc.i.c.a.b(StringDecoder.decode("").intern());
            return;
        }
        String oldConfig = com.getui.gtc.e.c.a.a().a_4.a_4;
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
                    com.getui.gtc.e.c.a.a().a_4.d("");
                    com.getui.gtc.i.c.a.a(StringDecoder.decode("").intern());
                }
            } catch (Exception e3) {
                com.getui.gtc.i.c.a.b(StringDecoder.decode("").intern() + e3.toString());
            }
        }
        SimpleDateFormat format_second2 = new SimpleDateFormat(timeFormat, Locale.CHINA);
        String time = a.a(format_second2.format(new Date()));
        String fieldSeparator = StringDecoder.decode("").intern();
        String firstValue = a.a(com.getui.gtc.c.b.d);
        String secondValue = a.a(com.getui.gtc.c.b.a_4);
        String zoneSeparator = StringDecoder.decode("").intern();
        com.getui.gtc.i.d.a.a_2.a();
        Calendar calendar = Calendar.getInstance();
        // Zone offset plus daylight saving offset, in hours.
        double zoneOffsetHours = (calendar.get(15) + calendar.get(16)) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String newConfig = time + fieldSeparator + firstValue + fieldSeparator + secondValue + zoneSeparator
                + a.a(numberFormat.format(zoneOffsetHours));
        com.getui.gtc.e.d editor = com.getui.gtc.e.c.a.a().a_4;
        if (!TextUtils.isEmpty(newConfig)) {
            if (!TextUtils.isEmpty(editor.a_4)) {
                newConfig = editor.a_4 + separator + newConfig;
            }
            if (editor.a(7, newConfig)) {
                editor.a_4 = newConfig;
            }
        }
        this.a_4 = com.getui.gtc.e.c.a.a().a_4.a_4;
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - com.getui.gtc.e.c.a.a().a_4.b < this.c_3) {
                return;
            }
            com.getui.gtc.h.a.a(this.a_4, 301);
            com.getui.gtc.e.d editor2 = com.getui.gtc.e.c.a.a().a_4;
            if (editor2.a(6, currentTime)) {
                editor2.b = currentTime;
            }
            com.getui.gtc.e.c.a.a().a_4.d("");
        } catch (Exception e) {
            com.getui.gtc.i.c.a.c(StringDecoder.decode("").intern() + e.toString());
            return;
        }
    }
}
