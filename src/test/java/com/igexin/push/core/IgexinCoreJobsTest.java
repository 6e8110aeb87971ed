package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.getuiflut.GetuiflutPlugin;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.server.PushStandInServer;
import com.igexin.push.core.action.handler.NotificationAction;
import com.igexin.push.core.activity.PushActivityLauncher;
import com.igexin.push.core.activity.PushActivityTask;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ActionPayload;
import com.igexin.push.message.NotifyPacket;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.weltador.openfile.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push client's jobs, started as the app starts them: the Getui plugin's
 * channel call "initGetuiSdk" sent as Dart would, then the push service that Android creates. The SDK's
 * strings are hidden (""), so some jobs stop where a hidden name is used; each test says where.
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinCoreJobsTest {
    private static PushStandInServer server;
    private final List<MethodCall> dartCalls = new CopyOnWriteArrayList<MethodCall>();
    private Application app;
    private MethodChannel dart;

    @Before
    public void startThePushCore() throws Exception {
        if (server == null) {
            server = new PushStandInServer(77L);
        }
        // the push server's address is a setting: the stand-in server on this machine
        SDKUrlConfig.setConnectAddress(server.getAddress());
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers when the process starts
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        // the device id that GTC's id caches (kept under hidden names) would give; GTC makes the client id of it
        ClientIdManager.deviceId = "kept-device-id";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartSide(), GetuiflutPlugin.CHANNEL);
        dart.setMethodCallHandler((call, result) -> {
            dartCalls.add(call);
            result.success(null);
        });
        dart.invokeMethod("initGetuiSdk", null);
        startServiceAsAndroid();
    }

    /** Android creates the service that the app started and hands it the Intent. */
    private Intent startServiceAsAndroid() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        return started;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private MethodCall dartCall(String method) {
        for (MethodCall call : dartCalls) {
            if (call.method.equals(method)) {
                return call;
            }
        }
        return null;
    }

    /** A push message with these actions, as the socket hands it on; its task key. */
    private static String push(JSONObject... actions) throws Exception {
        String taskId = "T" + System.nanoTime();
        JSONObject message = new JSONObject().put("taskid", taskId).put("messageid", "M1")
                .put("appid", "app").put("action_chain", new JSONArray(java.util.Arrays.asList(actions)));
        NotifyPacket packet = new NotifyPacket();
        packet.payload = message.toString();
        PushDispatcher.getInstance().handlePacket(packet);
        return PushDispatcher.concatKey(taskId, "M1");
    }

    @Test
    public void j1StartBuildsTheCoreAndGivesTheAppItsClientId() throws Exception {
        assertTrue(PushGlobals.pushStarted);
        assertTrue(PushGlobals.reconnectTaskScheduled && PushGlobals.heartbeatTaskScheduled);
        assertNotNull(TaskExecutor.getInstance().database);
        assertEquals(app, PushGlobals.context);
        // GtcManager gives the client id; the core hands it to the app, the plugin to Dart
        waitFor(() -> dartCall("onReceiveClientId") != null);
        assertEquals(PushGlobals.clientId, dartCall("onReceiveClientId").arguments);
        Object[] got = new Object[1];
        dart.invokeMethod("getClientId", null, new MethodChannel.Result() {
            public void success(Object result) {
                got[0] = result;
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        assertEquals(PushGlobals.clientId, got[0]);
    }

    @Test
    public void j2TheAppsCommandsReachThePushService() throws Exception {
        waitFor(() -> PushGlobals.clientId != null);
        // bindAlias goes upstream and waits in the message cache for the server's receipt
        int cached = MessageStore.getInstance().messages.size();
        dart.invokeMethod("bindAlias", Map.of("alias", "me", "sn", "1"));
        assertEquals(cached + 1, MessageStore.getInstance().messages.size());
        assertTrue(MessageStore.getInstance().messages.get(cached).data.contains("\"alias\":\"me\""));
        // the other commands arrive at PushDispatcher.handleAction as a Bundle, the action under its key; it
        // compares the action with hidden names (PushDispatcher.java:163-229), matches none and does nothing
        dart.invokeMethod("turnOffPush", null);
        Intent command = startServiceAsAndroid();
        assertEquals("turnOffPush",
                command.getBundleExtra(PushManager.EXTRA_COMMAND).getString(StringDecoder._se_v1("").intern()));
        assertTrue(PushGlobals.inPush);
        // an upstream message not confirmed within 20 s is sent again, its retries counted
        long old = System.currentTimeMillis() - 30000L;
        MessageStore.getInstance().messages.clear();
        MessageStore.getInstance().addMessage(new MessageRecord(old, "{}", (byte) 3, old));
        PushDispatcher.resendPendingMessages();
        assertEquals(1, MessageStore.getInstance().findById(old).retries);
    }

    @Test
    public void j3SystemBroadcastsReachThePushDispatcher() {
        boolean registered = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    && w.getContext() != null;
        }
        assertTrue(registered);
        // handleSystemAction compares the action with hidden names (PushDispatcher.java:624-655): none matches
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ServiceControl.isRunning());
    }

    @Test
    public void j10MessagesAreCachedUntilTheServerAcknowledgesThem() throws Exception {
        ConfigStore.getInstance().setDailySendCount(7);
        assertEquals(7, PushGlobals.dailySendCount);
        long id = System.currentTimeMillis();
        MessageStore.getInstance().addMessage(new MessageRecord(id, "{}", (byte) 3, id));
        assertNotNull(MessageStore.getInstance().findById(id));
        AckPacket ack = new AckPacket();
        ack.number = id;
        PushDispatcher.getInstance().handlePacket(ack);
        assertNull(MessageStore.getInstance().findById(id));
    }

    @Test
    public void j11APushFromTheServerEndsInANotificationAndEachActionRuns() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // connected to the stand-in server: as the reconnect timer does, a keep-alive ping finds an earlier
        // connection gone, and a connect starts a new one
        waitFor(() -> {
            PushDispatcher.sendPing();
            ConnectionManager.reconnect();
            Thread.sleep(50);
            return server.connections.get() > 0 && PushGlobals.connected;
        });
        JSONObject message = new JSONObject().put("taskid", "T1").put("messageid", "M1").put("action_chain",
                new JSONArray().put(new JSONObject().put("type", "notification").put("actionid", "1")
                        .put("title", "Hi").put("text", "there").put("do", "2"))
                        .put(new JSONObject().put("type", "delay").put("", "2")));
        server.push(message.toString().getBytes("UTF-8"));
        waitFor(() -> shadowOf(nm).size() > 0);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hi", shadowOf(shown).getContentTitle().toString());
        // the notification's next action: a delay of "2" seconds (its key is hidden: "")
        assertTrue(PushGlobals.scheduledTime > System.currentTimeMillis());
        push(new JSONObject().put("type", "pause").put("", "3"));
        assertFalse(PushGlobals.enabled);
        String removed = push(new JSONObject().put("type", "removetask").put("", "4"));
        assertFalse(PushGlobals.pendingMessages.containsKey(removed));
        String kept = push(new JSONObject().put("type", "goto").put("", "5"));
        assertTrue(PushGlobals.pendingMessages.containsKey(kept));
        // clear: getSystemService("") gives no NotificationManager (ClearPushAction.java:60), nothing is cleared
        push(new JSONObject().put("type", "clear").put("", "6"));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void j12ServerCommandsReachTheApp() throws Exception {
        ActionPayload command = new ActionPayload();
        command.json = new JSONObject().put("action", "bind_alias_result").put("", "").toString();
        PushDispatcher.getInstance().handlePacket(command);
        waitFor(() -> dartCall("onReceiveCommandResult") != null);
        assertEquals("bindAlias", ((Map<?, ?>) dartCall("onReceiveCommandResult").arguments).get("command"));
        command.json = new JSONObject().put("action", "init_result").put("", "").toString();
        PushDispatcher.getInstance().handlePacket(command);
        assertEquals("", PushGlobals.appId);
    }

    @Test
    public void j13DeviceInfoGoesUpstream() throws Exception {
        PushGlobals.lastDailyTime = 0L;
        PushGlobals.retryCount = 0;
        PushDispatcher.getInstance().uploadDeviceInfo();
        waitFor(() -> {
            for (MessageRecord r : MessageStore.getInstance().messages) {
                if (r.type == 5) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void j15NotificationClickComesBackToThePushService() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push(new JSONObject().put("type", "notification").put("actionid", "1").put("title", "A").put("text", "B"));
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).size() - 1);
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushService.class.getName(), click.getComponent().getClassName());
        assertEquals(NotificationAction.ACTION_CLICK, click.getAction());
        // the click carries the package, app key and ids under FeedbackHandler's extra names, all hidden (""):
        // they collide, so its check of package and app key (FeedbackHandler.java:33-35) fails, no feedback
        int cached = MessageStore.getInstance().messages.size();
        Robolectric.buildService(PushService.class, click).create().startCommand(0, 2);
        assertEquals(cached, MessageStore.getInstance().messages.size());
    }

    @Test
    public void j16TheSdkActivityIsLaunchedForItsTask() {
        PushActivityTask task = () -> 42L;
        PushActivityLauncher.getInstance().launch(task);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
        // PushActivity finds its task by the id the launcher put in the Intent
        assertFalse(Robolectric.buildActivity(PushActivity.class, started).create().get().isFinishing());
    }
}
