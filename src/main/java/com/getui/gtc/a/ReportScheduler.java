package com.getui.gtc.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportScheduler {
    private static List<ReportTask> tasks = new ArrayList<>();
    private static AtomicBoolean scheduled = new AtomicBoolean(false);

    static {
        tasks.add(new HistoryReportTask());
        tasks.add(new AppInfoReportTask());
    }

    public static String sanitize(String input) {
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
    public static void scheduleAll() {
        if (scheduled.getAndSet(true)) {
            return;
        }
        for (ReportTask task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }
}
