package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.cache.StatsCache;
import com.xiaomi.push.ReportUtils;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.SessionUploadJob;
import com.xiaomi.push.PushClientPrefs;
import com.xiaomi.push.UploadTimeStore;
import com.xiaomi.push.StatsJobScheduler;
import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.model.NumericEvent;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.model.StringEvent;
import com.xiaomi.stats.server.StatsServer;
import com.xiaomi.stats.upload.StatsManager;
import com.xiaomi.stats.upload.StatsUploader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    private Context context;
    private StatsServer server;
    private StatsCache sessions;

    @Before
    public void setUp() throws Exception {
        // The stats singletons keep the Context of the run that made them: each test starts afresh.
        for (Class<?> singleton : new Class<?>[]{StatsManager.class, UploadTimeStore.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        server = new StatsServer();
        context.getSharedPreferences(PushClientPrefs.PREFS, Context.MODE_PRIVATE).edit().putString(ReportUtils.KEY_SERVER_URL, server.url()).commit();
        StatsConfig config = new StatsConfig.Builder().setEnabled(true).setEventEnabled(true).setSessionEnabled(true).build(context);
        sessions = new StatsCache(context);
        StatsUploader.init(context, config, new EventCache(context), sessions);
        // init runs both periodic uploads at once: let them finish before the test records.
        long deadline = System.currentTimeMillis() + 5000;
        while ((UploadTimeStore.getInstance(context).getTime(EventUploadJob.PREFS, EventUploadJob.JOB_ID) == 0 || UploadTimeStore.getInstance(context).getTime(EventUploadJob.PREFS, SessionUploadJob.JOB_ID) == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        StatsJobScheduler.getInstance(context).cancel(EventUploadJob.JOB_ID);
        StatsJobScheduler.getInstance(context).cancel(SessionUploadJob.JOB_ID);
        server.stop();
    }

    private static NumericEvent session(long duration) {
        NumericEvent event = new NumericEvent();
        event.category = 1000;
        event.channel = "push";
        event.subCategory = 1;
        event.duration = duration;
        event.count = 1;
        return event;
    }

    @Test
    public void tenRecordedEventsAreFlushedToTheServer() throws Exception {
        StatsManager manager = StatsManager.getInstance(context);
        for (int i = 0; i < 10; i++) {
            StatsUploader.recordEvent(context, manager.createEvent("open " + i));
        }
        List<String> records = server.records(10, 5000);
        assertEquals(10, records.size());
        assertTrue(records.get(0).startsWith("{"));
    }

    @Test
    public void initRegistersThePeriodicUploadsAndRunsThemAtOnce() throws Exception {
        assertFalse(StatsJobScheduler.getInstance(context).schedulePeriodic(new EventUploadJob(context), 1800, 0));
        assertFalse(StatsJobScheduler.getInstance(context).schedulePeriodic(new SessionUploadJob(context), 1800, 0));
        // the upload time arrives where StatsManager reads it, and scheduling again replaces the running job
        String hidden = StringDecoder.decode("").intern();
        long uploaded = UploadTimeStore.getInstance(context).getTime(hidden, hidden);
        assertTrue(uploaded > 0);
        Thread.sleep(5);
        StatsManager.getInstance(context).scheduleEventUpload();
        long deadline = System.currentTimeMillis() + 5000;
        while (UploadTimeStore.getInstance(context).getTime(hidden, hidden) == uploaded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(UploadTimeStore.getInstance(context).getTime(hidden, hidden) > uploaded);
    }

    @Test
    public void sessionStatsAreMergedPersistedAndTheirFilesConsumedByTheUpload() throws Exception {
        sessions.add(session(4));
        sessions.add(session(3));
        assertEquals(7, StatsManager.sessionDurationOf(StatsManager.getInstance(context)));
        StatsUploader.recordNumeric(context, session(5));
        File dir = context.getExternalFilesDir("");
        long deadline = System.currentTimeMillis() + 5000;
        while (dir.list().length == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, dir.list().length);
        new SessionUploadJob(context).run();
        deadline = System.currentTimeMillis() + 5000;
        while (dir.list().length > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(0, dir.list().length);
        sessions.uploadLines(Collections.singletonList(session(12).toJsonString()));
        assertEquals(1, server.records(1, 5000).size());
    }

    @Test
    public void eventsBecomeJson() throws Exception {
        StringEvent event = StatsManager.getInstance(context).createEvent(null);
        assertEquals("", new JSONObject(event.toJsonString()).getString(""));
        assertTrue(new JSONObject(session(9).toJsonString()).has(""));
    }
}
