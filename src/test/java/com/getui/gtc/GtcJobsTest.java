package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.crypto.CryptHelper;
import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dim.device.DeviceIdManager;
import com.getui.gtc.dim.settings.DimConfig;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigSet;
import com.getui.gtc.http2.DeviceInfoUploader;
import com.getui.gtc.http2.FileDownloader;
import com.getui.gtc.http2.ServerReporter;
import com.getui.gtc.manager.GtcService;
import com.getui.gtc.sdkloader.SdkLoader;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.settings.ConfigLoader;
import com.getui.gtc.standin.GtcServer;
import com.getui.gtc.storage.IdBroadcastCallback;
import com.getui.gtc.util.cipher.PayloadCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The Getui core's jobs (see README). The app's strings are hidden (""), so several jobs stop
 * where a hidden name is used; each test goes as far as the job goes and says where it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class GtcJobsTest {
    /** The device id that the id caches (kept under hidden names) would give. */
    private static final String KEPT_DEVICE_ID = "kept-device-id";
    private static GtcServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = new GtcServer();
            System.setProperty(ServerManager.SETTING_SERVERS, server.url("/gtc"));
        }
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        app = RuntimeEnvironment.getApplication();
        ClientIdManager.deviceId = KEPT_DEVICE_ID;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void coreStartUp() {
        GtcService.Holder.getInstance();
        assertEquals(app.getPackageName(), ClientIdManager.appId);
        assertEquals(server.url("/gtc"), ServerManager.getServer(""));
    }

    @Test
    public void clientIdFromTheLocalId() {
        ClientIdManager.clientId = null;
        ClientIdManager.initialize();
        // the server's id never comes: DeviceInfoUploader's URL format is hidden (see deviceInfoUploadStopsAtTheHiddenUrl)
        assertEquals(KEPT_DEVICE_ID, ClientIdManager.clientId);
    }

    @Test
    public void requestCidCallsBack() throws Exception {
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        String cid = GtcManager.getInstance().requestCid(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String id) {
                got.add(id);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertEquals(ClientIdManager.clientId, cid);
        await(() -> !got.isEmpty());
        assertEquals(cid, got.get(0));
    }

    @Test
    public void cidBroadcastAndModuleLoad() {
        new IdBroadcastCallback(app, "1.2", 7, "app-1").onSuccess("cid-4");
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(sent.size() - 2).getAction());
        assertEquals("1.2", sent.get(sent.size() - 1).getAction());
        assertEquals("cid-4", sent.get(sent.size() - 1).getStringExtra(""));
    }

    @Test
    public void registerModuleKeepsItsExtensionList() throws Exception {
        Map<String, String> list = new HashMap<>();
        list.put("", "{\"\":[]}");
        server.putModuleConfig("module-5", list);
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName("module-5").version("1")
                .appid("app-5").cid("cid-5").psUrl(server.url("/config")).build());
        await(() -> list.equals(ConfigManager.getConfigByName(app, "module-5")));
    }

    @Test
    public void removeExtensionsLeavesUnparsableLists() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("", "{\"\":[{\"\":6}]}");
        ConfigManager.saveConfig(app, "module-6", config);
        GtcManager.getInstance().removeExt("", new int[]{6});
        requestCidCallsBack(); // the core's thread has handled the removal before this callback
        // ConfigSet.parse reads one hidden key as an int and as a boolean: no list parses, nothing is removed
        assertNull(ConfigSet.parse(config));
        assertEquals(config, ConfigManager.getConfigByName(app, "module-6"));
    }

    @Test
    public void remoteConfigSetsDimPolicy() {
        Map<String, String> payload = new HashMap<>();
        payload.put("", "port-7");
        ConfigLoader.loadConfig(payload);
        assertEquals("port-7", DimManager.getInstance().getSetting("", ""));
    }

    @Test
    public void deviceInfoUploadStopsAtTheHiddenUrl() {
        assertThrows(MalformedURLException.class, () -> DeviceInfoUploader.requestDeviceInfo("local-8"));
        assertTrue(DeviceIdManager.initialized);
    }

    @Test
    public void eventReportStopsAtTheHiddenCharset() {
        // ServerReporter.java:62 names the charset of the body with a hidden string
        assertThrows(UnsupportedEncodingException.class, () -> ServerReporter.reportEvent("event-9", 301));
    }

    @Test
    public void scheduledReportsRunThrough() {
        // the tasks' config is the one kept under the module name that GtcService registers the core with
        Map<String, String> config = Collections.singletonMap("", "true");
        ConfigManager.saveConfig(app, "", config);
        assertEquals(config, com.getui.gtc.f.DynamicConfigs.get(null));
        // the history is kept in storage2.Database, whose name is hidden; the report stops as in eventReportStopsAtTheHiddenCharset.
        // (AppInfoReportTask stops at AppInfoReportTask.java:105, where the hidden separator makes an empty string shorter.)
        new com.getui.gtc.a.HistoryReportTask().run();
        assertNull(com.getui.gtc.storage2.SdkConfig.ConfigManager.getInstance().editor.reportHistory);
    }

    @Test
    public void oaidNotSupportedWithoutVendorService() {
        DeviceIdManager.init(app);
        assertFalse(DeviceIdManager.isSupported());
        assertNull(DeviceIdManager.getOaid());

        // A vendor's id service that connects only after the one-second wait still gives its id.
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("late-oaid");
                return true;
            }
        };
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor.ids", "IdService"), idService);
        DeviceIdManager.ServiceIdSource source = new DeviceIdManager.ServiceIdSource("vendor.ids", "IdService", null, "ids");
        assertTrue(source.connect(app));
        assertNull(source.getOaid(app));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("late-oaid", source.getOaid(app));
    }

    @Test
    public void dimValuesComeFromTheSystemWhenTheTableIsClosed() {
        Object packages = DimManager.getInstance().get(DimManager.KEY_INSTALLED_PACKAGES);
        assertTrue(packages instanceof List);
        assertSame(packages, DimManager.getInstance().get(DimManager.KEY_INSTALLED_PACKAGES));
    }

    @Test
    public void dimValuesSerializeAndReadBack() throws Exception {
        assertEquals("agent-1", DeviceUtils.deserialize(DeviceUtils.serialize("agent-1")));
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }

    @Test
    public void dimSettingsReceiverDropsRamCache() {
        new DimConfig((byte) 0);
        Object first = DimManager.getInstance().get(DimManager.KEY_INSTALLED_PACKAGES);
        app.sendBroadcast(new Intent(""));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotSame(first, DimManager.getInstance().get(DimManager.KEY_INSTALLED_PACKAGES));
    }

    @Test
    public void dynamicConfigFromTheServer() throws Exception {
        server.registerApp("key-14", "secret-14");
        Map<String, String> served = new HashMap<>();
        served.put("interval", "60");
        server.putAppConfig("app-14", served);
        final List<String> changed = new ArrayList<>();
        ConfigListener listener = (sdkId, config) -> changed.add(sdkId);
        ConfigManager.registerCallback(app, listener);
        SdkConfig sdk = new SdkConfig.Builder().withAppId("app-14").withAppKey("key-14").withAppSecret("secret-14")
                .withServerHost(server.url("/dyc")).withCacheDuration(60000).build();
        assertEquals(served, ConfigManager.getConfig(app, sdk));
        assertEquals(served, ConfigManager.getConfigByName(app, "app-14"));
        assertTrue(changed.contains("app-14"));
        ConfigManager.unregisterCallback(app, listener);
    }

    @Test
    public void dynamicConfigIsKeptForItsCacheDurationAndWhenTheServerRefuses() {
        server.registerApp("key-c", "secret-c");
        Map<String, String> first = Collections.singletonMap("v", "1");
        server.putAppConfig("app-c", first);
        SdkConfig.Builder sdk = new SdkConfig.Builder().withAppId("app-c").withAppKey("key-c").withAppSecret("secret-c")
                .withServerHost(server.url("/dyc")).withCacheDuration(60000);
        assertEquals(first, ConfigManager.getConfig(app, sdk.build()));
        server.putAppConfig("app-c", Collections.singletonMap("v", "2"));
        assertEquals(first, ConfigManager.getConfig(app, sdk.build()));
        // expired, and the server does not know this app key: the kept config stays
        assertEquals(first, ConfigManager.getConfig(app, sdk.withCacheDuration(0).withAppKey("unknown").build()));
        assertEquals(Collections.singletonMap("v", "2"), ConfigManager.getConfig(app, sdk.withAppKey("key-c").build()));
    }

    @Test
    public void dimCacheRules() {
        DimManager dim = DimManager.getInstance();
        DimRequest cachedOnly = new DimRequest.Builder().key(DimManager.KEY_USER_AGENT).allowSysCall(AllowSysCall.NOT_ALLOW).build();
        dim.clearRamCache();
        assertNull(dim.get(cachedOnly));
        System.setProperty("http.agent", "agent-1");
        assertEquals("agent-1", dim.get(DimManager.KEY_USER_AGENT));
        System.setProperty("http.agent", "agent-2");
        assertEquals("agent-1", dim.get(cachedOnly));
        dim.set(DimManager.SETTING_RAM_VALID_TIME, DimManager.KEY_USER_AGENT, "-1");
        assertNull(dim.get(cachedOnly));
        assertEquals("agent-1", dim.get(new DimRequest.Builder().key(DimManager.KEY_USER_AGENT)
                .allowSysCall(AllowSysCall.NOT_ALLOW).useExpiredCacheForReserve(true).build()));
        assertEquals("agent-2", dim.get(DimManager.KEY_USER_AGENT));
        dim.set(DimManager.SETTING_RAM_VALID_TIME, DimManager.KEY_USER_AGENT, "60000");
    }

    @Test
    public void fileLogSwitchedOnByTheSettingsFile() throws Exception {
        File settings = new File(app.getFilesDir().getAbsolutePath() + app.getPackageName());
        Files.write(settings.toPath(), "=true\n".getBytes(StandardCharsets.UTF_8));
        new Logger(app).e("message-15");
        // the log file is made; its records need the hidden cipher names (EncryptedFileLogDestination:118)
        assertTrue(new File(GtcProvider.getSdcardPath(), app.getPackageName()).exists());
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        server.putFile("ext-16", "extension".getBytes(StandardCharsets.UTF_8));
        ConfigSet.ConfigItem item = new ConfigSet.ConfigItem();
        item.key = 16;
        item.summary = server.url("/files/ext-16");
        File target = new File(app.getFilesDir(), "ext-16");
        FileDownloader.downloadFile(item, target.getPath());
        assertEquals("extension", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void framedPayloadDecrypts() {
        byte[] sealed = PayloadCipher.encrypt("cid-17".getBytes(StandardCharsets.UTF_8));
        byte[] framed = new byte[sealed.length + 16];
        System.arraycopy(sealed, 0, framed, 8, sealed.length);
        assertArrayEquals("cid-17".getBytes(StandardCharsets.UTF_8), CryptHelper.decrypt(framed));
    }

    @Test
    public void loaderFindsTheServiceAndLoadsTheSdk() throws Exception {
        Pair<ServiceInfo, Class> found = SdkLoader.findServiceInfo(app, Service.class);
        assertTrue(Service.class.isAssignableFrom(found.second));
        final List<Boolean> results = Collections.synchronizedList(new ArrayList<Boolean>());
        final Bundle[] handed = new Bundle[1];
        new SdkLoader(bundle -> {
            handed[0] = bundle;
            return true;
        }, results::add).sendToHandler("prop", "cls", "data", "lib", "1.0");
        await(() -> !results.isEmpty());
        assertTrue(results.get(0));
        assertEquals("1.0", handed[0].getString(""));
    }
}
