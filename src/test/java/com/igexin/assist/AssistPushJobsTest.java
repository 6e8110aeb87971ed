package com.igexin.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.meizu.MeizuPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.assist.sdk.AssistPushSdk;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.util.PackageSettings;
import com.meizu.pushserver.LocalPushServer;
import com.vivo.push.PushManager;
import com.vivo.push.SystemPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The push client's commands to the phone maker's push channel, with the phone's brand set to each vendor in turn:
 * the calls that the push client makes (AssistPushManager, AssistPushSdk's manager) reach that vendor's client.
 * They are made here as PushDispatcher and ClearPushAction make them: those stop at hidden strings before they do
 * (the command's action key, PushDispatcher.java:153; the notification service, ClearPushAction.java:61).
 */
@RunWith(RobolectricTestRunner.class)
public class AssistPushJobsTest {
    private static final String PKG = "com.weltador.openfile";
    private Application app;
    private LocalPushServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalPushServer();
        System.setProperty(NetworkClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(AssistPushSdk.class, "instance", null);
    }

    /** a phone of this brand, as the process starts on it */
    private static void brand(String brand) {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
        ReflectionHelpers.setStaticField(AssistPushSdk.class, "instance", null);
    }

    @Test
    public void brandPicksItsVendorsChannel() {
        // Xiaomi's and Meizu's codes are the names that ClearPushAction compares
        String hidden = StringDecoder.decode("");
        String[][] phones = {{"Redmi", hidden}, {"OnePlus", "OPPO"}, {"HONOR", "HUAWEI"}, {"meizu", hidden}, {"vivo", "VIVO"}};
        for (String[] phone : phones) {
            brand(phone[0]);
            assertTrue(ManufacturePushManager.isSupport(app));
            assertEquals(phone[1], AssistPushSdk.getInstance().pushManager.getBrandCode());
        }
    }

    @Test
    public void turnOffPushReachesMeizu() throws Exception {
        brand("Meizu");
        Bundle metaData = new Bundle();
        metaData.putString(MeizuPushManager.APP_ID, "app-1");
        metaData.putString(MeizuPushManager.APP_KEY, "key-1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData = metaData;
        PackageSettings.setPushId(app, "PUSH-1", PKG);

        AssistPushManager.getInstance().turnOffPush(app);
        for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.requests().size());
        assertFalse(PackageSettings.isNotificationEnabled(app, PKG));
        assertFalse(PackageSettings.isThroughEnabled(app, PKG));
    }

    @Test
    public void turnOffPushReachesVivo() {
        brand("vivo");
        PackageInfo service = new PackageInfo();
        service.packageName = SystemPushService.PACKAGE;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = SystemPushService.PACKAGE;
        service.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(service);
        // a command from the phone's push service has arrived: later commands go to it
        PushManager.getInstance().init(app, SystemPushService.PACKAGE);

        AssistPushManager.getInstance().turnOffPush(app);
        assertEquals(2007, SystemPushService.receive(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void unknownBrandIsNotSupportedAndCallsNothing() {
        brand("Nokia");
        assertFalse(ManufacturePushManager.isSupport(app));
        assertNull(AssistPushSdk.getInstance().pushManager);
        AssistPushManager.getInstance().turnOffPush(app);
        AssistPushManager.getInstance().setSilentTime(app, 22, 8);
        assertTrue(PackageSettings.isNotificationEnabled(app, PKG));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
