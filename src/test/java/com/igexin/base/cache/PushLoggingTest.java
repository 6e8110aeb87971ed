package com.igexin.base.cache;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.common.lib.log.PushLog;
import com.igexin.common.lib.log.user.LogDispatcher;
import com.igexin.push.core.PushContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushLoggingTest {
    @Test
    public void linesGoToTheFileLogBufferAndToTheAppsLogger() {
        Context context = RuntimeEnvironment.getApplication();
        PushContext.appContext = context;
        PushLog.enabled = true;
        try {
            PushLog.log("connected %d", 7);
            boolean buffered = false;
            for (LogBuffer buffer : CacheFlushScheduler.getInstance().buffers) {
                buffered |= buffer.pendingLines.contains("connected 7")
                        && buffer.filePathTemplate.startsWith(context.getExternalFilesDir("").toString());
            }
            assertTrue(buffered);
        } finally {
            PushLog.enabled = false;
        }

        LogDispatcher dispatcher = LogDispatcher.getInstance();
        dispatcher.log("early");
        final List<String> lines = new ArrayList<String>();
        dispatcher.setUserLogger(context, lines::add);
        dispatcher.log("late");
        assertTrue(String.join("", lines).contains("early"));
        assertTrue(lines.contains("late"));
    }

    @Test
    public void buffersMadeOnAnotherThreadDoNotBreakTheFlushPass() throws Exception {
        CacheFlushScheduler scheduler = CacheFlushScheduler.getInstance();
        final List<LogBuffer> made = new ArrayList<LogBuffer>();
        Thread maker = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                made.add(new LogBuffer());
            }
        });
        maker.start();
        try {
            while (maker.isAlive()) {
                scheduler.run();
            }
        } finally {
            maker.join();
            scheduler.buffers.removeAll(made);
        }
    }
}
