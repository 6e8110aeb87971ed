package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.ResourceLoaderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvailableUpdateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<UpdateBridgeActivity> bridge(UpdateBean bean) {
        Intent intent = new Intent(app, UpdateBridgeActivity.class);
        if (bean != null) {
            intent.putExtra(UpdateActivityHandler.EXTRA_UPDATE_BEAN, bean);
        }
        return Robolectric.buildActivity(UpdateBridgeActivity.class, intent).create();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appStoreBridgeOpensTheStoreAndReportsTheOutcome() {
        ActivityController<UpdateBridgeActivity> controller = bridge(new UpdateBean("com.example.app", 5, "", false));
        ShadowActivity bridge = shadowOf(controller.get());
        ShadowActivity.IntentForResult store = bridge.getNextStartedActivityForResult();
        assertEquals(2005, store.requestCode);
        assertEquals("com.example.app", store.intent.getStringExtra(""));

        install("com.example.app", 5);
        bridge.receiveResult(store.intent, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        assertEquals(0, bridge.getResultIntent().getIntExtra(UpdateActivityHandler.EXTRA_RESULT, -1));
        assertEquals(5, bridge.getResultIntent().getIntExtra(UpdateActivityHandler.EXTRA_UPDATE_TYPE, -1));
        controller.destroy();

        controller = bridge(new UpdateBean("com.example.app", 6, "", false));
        bridge = shadowOf(controller.get());
        bridge.receiveResult(bridge.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(8, bridge.getResultIntent().getIntExtra(UpdateActivityHandler.EXTRA_RESULT, -1));
        controller.destroy();

        controller = bridge(new UpdateBean("com.example.app", 6, "", false));
        controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void resumableDownloadReportsItsStatusOnTheMainThread() throws InterruptedException {
        final List<Integer> statuses = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadProgress(int status, int done, int total, File file) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                statuses.add(status);
            }

            @Override
            public void onResult(int status, DownloadResult result) {
            }
        };
        UpdateDownloader downloader = new UpdateDownloader(app);
        AsyncUpdater updater = new AsyncUpdater(downloader);
        updater.download(callback, new DownloadResult("com.example.app", "https://127.0.0.1:9/a.apk", 0, "00"));
        downloader.download(AsyncUpdater.wrapCallback(callback),
                new DownloadResult("com.example.app", "https://127.0.0.1:9/a.apk", 64, "00"));
        long deadline = System.currentTimeMillis() + 10000;
        while (statuses.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // an invalid result fails (2201); a valid one stops because the storage state it expects is hidden (2204)
        assertTrue(statuses.containsAll(Arrays.asList(2201, 2204)));
    }

    @Test
    public void updateDialogsSwallowTheBackKeyAndNeedTheirTexts() {
        ResourceLoaderUtil.setContext(app);
        UpdateProgressDialog.KeyBackListener back = new UpdateProgressDialog.KeyBackListener();
        assertTrue(back.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(back.onKey(null, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        new UpdateProgressDialog().updateProgress(50);
        // the texts' resource names are hidden: no ids, and an empty prompt
        assertEquals(0, new UpdateStringIds().getTitleId());
        assertEquals("", new UpdatePromptDialog().message);
        assertEquals("", ErrorMessages.getErrorMessage(2000));
    }

    @Test
    public void cacheFilesMapToContentUrisAndBack() {
        CacheFileResolver resolver = new CacheFileResolver();
        resolver.setContext(app);
        File file = resolver.fileInCache("updates/app.apk");
        Uri uri = resolver.buildUri(file, "com.weltador.openfile.hms.update.provider");
        assertEquals("com.weltador.openfile.hms.update.provider", uri.getAuthority());
        assertEquals(file, resolver.fileFromUri(uri));
        assertNull(resolver.buildUri(new File(app.getFilesDir().getParentFile(), "outside.apk"), "a"));
        assertNull(resolver.fileFromUri(Uri.parse("content://a//../outside.apk")));
        // a sibling folder whose name starts with the cache folder's name is outside it too
        File sibling = new File(resolver.getCacheDirPath() + "2", "outside.apk");
        assertNull(resolver.buildUri(sibling, "a"));
        assertNull(resolver.fileFromUri(
                Uri.parse("content://a//../" + sibling.getParentFile().getName() + "/outside.apk")));
        assertEquals(file, UpdateProvider.getLocalFile(app, "updates/app.apk"));
    }

    @Test
    public void downloadBroadcastsAreRelayedToTheHandler() {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                messages.add(Message.obtain(message));
            }
        };
        Bundle extras = new Bundle();
        extras.putInt("progress", 40);
        EventReceiver receiver = new EventReceiver(handler);
        receiver.onReceive(app, new Intent("").putExtras(extras));
        receiver.onReceive(app, new Intent(""));
        receiver.onReceive(app, new Intent().putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void onlyOneBridgeActivityRunsAtATime() {
        ActivityController<UpdateBridgeActivity> first = bridge(null);
        ActivityController<UpdateBridgeActivity> second = bridge(null);
        assertFalse(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        second.destroy();
        first.destroy();
        ActivityController<UpdateBridgeActivity> third = bridge(null);
        assertFalse(third.get().isFinishing());
        assertNotNull(ActivityTracker.INSTANCE.getActivity());
        third.destroy();
        assertNull(ActivityTracker.INSTANCE.getActivity());
    }
}
