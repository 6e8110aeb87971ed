package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.updatesdk.b.a.a.ApkFingerprintCache;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.core.cache.CacheStore;
import com.huawei.updatesdk.core.download.InstallLauncher;
import com.huawei.updatesdk.core.download.UpdateChecker;
import com.huawei.updatesdk.device.DeviceInfo;
import com.huawei.updatesdk.download.DownloadTask;
import com.huawei.updatesdk.download.TaskInfo;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.EventListener;
import com.huawei.updatesdk.framework.base.env.check.IntegrityCheck;
import com.huawei.updatesdk.framework.base.env.check.StateCheck;
import com.huawei.updatesdk.framework.core.request.bean.Request;
import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;
import com.huawei.updatesdk.framework.support.intent.UpdateInfo;
import com.huawei.updatesdk.identity.ProviderFactory;
import com.huawei.updatesdk.identity.ServiceVerifyProvider;
import com.huawei.updatesdk.network.request.ServerRequestTask;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateListener;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.task.ThreadPools;
import com.huawei.updatesdk.util.UpdateMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateSdkJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final EventListener recorder = new EventListener() {
        @Override
        public void onEvent(int event, UpdateInfo info) {
            Bundle extras = info.getExtras();
            events.add(event + ":" + (extras == null ? "-" : extras.get("")));
        }
    };

    @Before
    public void setUp() {
        AppContextHolder.getInstance().setContext(app);
        EventDispatcher.getDispatcher().add(recorder);
    }

    @After
    public void tearDown() {
        EventDispatcher.getDispatcher().remove(recorder);
        OtaUpdateManager.getInstance().setUrl(null);
    }

    /** A request whose server method is the one that the hidden key of ResponseFactory holds at run time (""). */
    private static final class CountingRequest extends Request {
        int attempts;

        @Override
        public String getMethod() {
            return "";
        }

        @Override
        public String getBody() {
            return "{}";
        }

        @Override
        public String getUrl() {
            attempts++;
            return "https://127.0.0.1:9/update";
        }
    }

    private File apk(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void updateCheckResultReachesItsListener() throws Exception {
        final List<String> heard = new ArrayList<>();
        UpdateChecker.setListener(new OtaUpdateListener() {
            @Override
            public void onUpdateAvailable(AppInfoBean appInfo) {
                heard.add("update " + appInfo.getId());
            }

            @Override
            public void onNoUpdate(int resultCode) {
                heard.add("none " + resultCode);
            }

            @Override
            public void onCheckError(int resultCode) {
                heard.add("error " + resultCode);
            }
        });
        UpdateChecker.checkUpdate(false);
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            ThreadPools.downloadExecutor.awaitTermination(10, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // ResponseFactory makes the check's answer under the method's hidden key; the server's default address and
        // the HTTP method are hidden too, so no request leaves and the check ends in an error
        assertEquals(Arrays.asList("error -1"), heard);
    }

    @Test
    public void serverRequestRetriesConnectionFailuresThreeTimes() {
        CountingRequest request = new CountingRequest();
        ResponseBase response = new ServerRequestTask(request, null).requestWithRetry();
        assertEquals(4, request.attempts);
        assertEquals(1, response.getResponseCode());
        assertEquals(ResponseBase.ErrorCode.IO_EXCEPTION, response.getErrorCode());
        assertFalse(response.isSuccessful());

        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        CountingRequest offline = new CountingRequest();
        assertEquals(3, new ServerRequestTask(offline, null).requestWithRetry().getResponseCode());
        assertEquals(0, offline.attempts);
    }

    @Test
    public void updateServerUrlComesFromTheMarketsCachedValue() {
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.market", 1));
        ServiceVerifyProvider provider = new ServiceVerifyProvider();
        provider.onUrlChanged("com.example.market");
        CacheStore.getInstance().saveTime("com.example.market", System.currentTimeMillis());
        CacheStore.getInstance().saveValue("com.example.market", "https://127.0.0.1:8443/update");
        provider.refreshUrl();
        assertEquals("https://127.0.0.1:8443/update", OtaUpdateManager.getInstance().getUrl());
        assertEquals("https://127.0.0.1:8443/update", new AppRequestBean(null).getUrl());
        // without a service country the address is the default one, whose resource name is hidden
        assertEquals("", ProviderFactory.getProvider(null).getUrl(app));
    }

    @Test
    public void serviceIdentityFallsBackToTheServerWhenNoMarketIsVerified() {
        ServiceVerifyProvider provider = new ServiceVerifyProvider();
        provider.onUrlChanged(null);
        provider.setPackageNames(Arrays.asList("com.example.market"));
        // no verified market component, and the server fallback's request never leaves (hidden address)
        assertNull(provider.getCountry());
    }

    @Test
    public void apkDownloadReportsNoStatusWhenItsFileCannotBeOpened() throws Exception {
        TaskInfo info = new TaskInfo();
        info.setDownloadUrl("https://127.0.0.1:9/app.apk");
        info.setTotal(10);
        info.setHash("00");
        DownloadTask task = new DownloadTask(info);
        task.executeOnExecutor(ThreadPools.secondaryExecutor).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // the download's file name is hidden: the folder itself can't be opened as a file
        assertTrue(events.isEmpty());
        File folder = new File(DownloadTask.getDownloadDir());
        assertTrue(folder.isDirectory());
        task.cancelDownload();
        for (int i = 0; i < 500 && folder.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(folder.exists());
    }

    @Test
    public void installHandOffStartsTheInstallerActivity() throws Exception {
        File file = apk("update.apk", 16);
        InstallLauncher.install(app, file.getPath(), "com.example.app");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Arrays.asList("2:1"), events);
        // the path and the package go under one hidden key (""), so the package hides the path; the path
        // under that key goes on to the system installer
        assertEquals("com.example.app", started.getStringExtra(""));
        Activity installer = Robolectric.buildActivity(PackageInstallerActivity.class,
                started.putExtra("", file.getPath())).create().get();
        assertEquals(Uri.fromFile(file), shadowOf(installer).getNextStartedActivity().getData());

        events.clear();
        InstallLauncher.install(app, new File(app.getCacheDir(), "missing.apk").getPath(), "com.example.app");
        assertEquals(Arrays.asList("2:1", "2:-10003"), events);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void statusEventsReachTheirListenersUntilRemoved() {
        UpdateInfo info = UpdateInfo.wrap(new Intent().putExtra("", 7));
        EventDispatcher.getInstance().notifyUpdated(info);
        EventDispatcher.getInstance().notifyInstalled(info);
        EventDispatcher.getInstance().notifyFailed(info);
        EventDispatcher.getDispatcher().remove(recorder);
        EventDispatcher.getInstance().notifyFailed(info);
        assertEquals(Arrays.asList("0:7", "1:7", "2:7"), events);
    }

    @Test
    public void installedApkFingerprintIsKeptPerPackageVersion() throws Exception {
        PackageInfo info = packageInfo("com.example.app", 3);
        info.applicationInfo.sourceDir = apk("base.apk", 32).getPath();
        // the digest's algorithm name is hidden, so there is no fingerprint, and none is stored
        assertNull(ApkFingerprintCache.getInstance().getFingerprint(info));
        assertNull(CacheStore.getInstance().getValue("com.example.app"));
        info.applicationInfo.sourceDir = null;
        assertNull(ApkFingerprintCache.getInstance().getFingerprint(info));
    }

    @Test
    public void modeAndIntegrityChecksReadTheSystemProperties() {
        assertEquals(0, UpdateMode.getInstance().getMode());
        assertTrue(IntegrityCheck.check());
        assertEquals(0, StateCheck.check());
        DeviceInfo device = new DeviceInfo();
        assertEquals(2, device.getType());
        assertEquals(android.os.Build.PRODUCT, device.getModel());
        assertEquals(device.getTags(), device.getServiceNames());
    }

    private static PackageInfo packageInfo(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
