package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportScheduler {
    private static List<ReportTask> a = new ArrayList<>();
    private static AtomicBoolean b = new AtomicBoolean(false);

    static {
        a.add(new HistoryReportTask());
        a.add(new AppInfoReportTask());
    }

    public static String a(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String oldStr = StringDecoder.decode("").intern();
        if (input.contains(oldStr)) {
            input = input.replace(oldStr, StringDecoder.decode("").intern());
        }
        return input;
    }

    // Schedules every task only on the first call.
    public static void a() {
        if (b.getAndSet(true)) {
            return;
        }
        for (ReportTask task : a) {
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }
}
