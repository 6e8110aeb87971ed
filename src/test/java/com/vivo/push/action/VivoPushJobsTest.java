package com.vivo.push.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Looper;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.SystemPushService;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.PushManager;
import com.vivo.push.command.IntCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.CommandService;
import com.vivo.push.sdk.PushMessageReceiver;
import com.vivo.push.util.SettingsUtils;
import com.weltador.openfile.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The vivo push jobs, each started by an Intent that the push service on the phone sends to the app. */
@RunWith(RobolectricTestRunner.class)
public class VivoPushJobsTest {
    private Application app;
    private final List<Integer> sent = new ArrayList<>();

    @Before
    public void installPushService() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = SystemPushService.PACKAGE;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = SystemPushService.PACKAGE;
        service.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(service);
    }

    /** The signature check stops at BasePushCommand's getBytes("") (a hidden charset), so jobs run with it off. */
    private void signatureCheck(boolean on) {
        app.getSharedPreferences(ClientConfigManagerImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ClientConfigManagerImpl.KEY_CHECK_SIGNATURE, on).commit();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The command types that the app started the push service with, so far. */
    private List<Integer> sentToService() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            sent.add(SystemPushService.receive(intent));
        }
        return sent;
    }

    private static InsideNotificationItem item(int skipType, String skipContent) {
        InsideNotificationItem item = new InsideNotificationItem();
        item.title = "Title";
        item.content = "Content";
        item.skipType = skipType;
        item.skipContent = skipContent;
        return item;
    }

    @Test
    public void v1ShowNotification() throws Exception {
        signatureCheck(false);
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = item(3, null);
        SystemPushService.send(app, PushMessageReceiver.class, command);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        runUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title", shadowOf(shown).getContentTitle().toString());
        assertEquals("Content", shadowOf(shown).getContentText().toString());
        assertEquals(2013, (int) sentToService().get(0));
    }

    /** An app's receiver: records what the client tells it. */
    static final class AppReceiver extends PushMessageReceiver {
        final List<Object> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
            calls.add(message.getSkipType());
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            calls.add(message.getContent());
        }

        @Override
        public void onAliasResult(Context context, int code, List<String> added, List<String> deleted, String id) {
            calls.add(added);
        }
    }

    /** A command whose only field is an int: every field is written under the same hidden key "". */
    private static Intent intCommand(int type, int value) {
        Bundle extras = new Bundle();
        extras.putInt(Command.KEY_TYPE, type);
        extras.putString(Command.KEY_PACKAGE, SystemPushService.PACKAGE);
        extras.putInt(StringDecoder._se_v1("").intern(), value);
        return new Intent().putExtras(extras);
    }

    /** The big picture is left out on mobile data unless the item allows it; on Wi-Fi it is loaded and shown. */
    @Test
    public void v1BigPictureOnlyOffMobileData() throws Exception {
        signatureCheck(false);
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("localhost", 0), 0);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", png);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            String picture = "http://localhost:" + server.getAddress().getPort() + "/picture.png";
            for (int type : new int[] {android.net.ConnectivityManager.TYPE_MOBILE, android.net.ConnectivityManager.TYPE_WIFI}) {
                shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                        org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                                type, 0, true, android.net.NetworkInfo.State.CONNECTED));
                NotificationItemCommand command = new NotificationItemCommand();
                command.item = item(3, null);
                command.item.purePicUrl = picture;
                manager.cancelAll();
                SystemPushService.send(app, PushMessageReceiver.class, command);
                runUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
                boolean wifi = type == android.net.ConnectivityManager.TYPE_WIFI;
                assertEquals(wifi, shadowOf(manager).getAllNotifications().get(0).extras.get(Notification.EXTRA_PICTURE) != null);
                assertEquals(wifi ? Arrays.asList("/picture.png") : Collections.emptyList(), asked);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void v1NotShownWhilePushIsOff() throws Exception {
        signatureCheck(false);
        app.getSharedPreferences(ClientConfigManagerImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ClientConfigManagerImpl.KEY_ENABLE_PUSH, false).commit();
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = item(3, null);
        SystemPushService.send(app, PushMessageReceiver.class, command);
        runUntil(() -> sentToService().size() == 2);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void v2PassThroughMessageReachesTheApp() throws Exception {
        signatureCheck(false);
        UnvarnishedMessageCommand command = new UnvarnishedMessageCommand();
        command.message = new UnvarnishedMessage(0, null, "hello");
        AppReceiver receiver = new AppReceiver();
        receiver.onReceive(app, SystemPushService.message(app, AppReceiver.class, command));
        runUntil(() -> receiver.calls.contains("hello"));
        assertEquals(Arrays.asList(2013), sentToService());
    }

    /**
     * Over an Intent the click command's target package is lost (NotificationMessageCommand writes all its fields
     * under the hidden key ""), so the handler gets the command as the receiver would rebuild it.
     */
    @Test
    public void v3ClickActsOnEachSkipType() throws Exception {
        PushManager.getInstance().init(app, SystemPushService.PACKAGE);
        Intent own = new Intent(app, MainActivity.class);
        String[] contents = {null, "http://localhost/page", null, own.toUri(Intent.URI_INTENT_SCHEME)};
        for (int skipType = 1; skipType <= 4; skipType++) {
            AppReceiver receiver = new AppReceiver();
            ClickActionHandler handler = new ClickActionHandler(new NotificationMessageCommand(app.getPackageName(), 7L,
                    item(skipType, contents[skipType - 1])));
            handler.setContext(app);
            handler.setCallback(receiver);
            handler.run();
            final int type = skipType;
            runUntil(() -> receiver.calls.contains(type) && (type == 3 || shadowOf(app).peekNextStartedActivity() != null));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (skipType == 1 || skipType == 4) {
                assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            } else if (skipType == 2) {
                assertEquals(Uri.parse("http://localhost/page"), started.getData());
            }
        }
        assertEquals(Arrays.asList(2012, 2012, 2012, 2012), sentToService());

        // a skip type 4 Intent into another app is refused: nothing starts and the app is not told
        AppReceiver receiver = new AppReceiver();
        Intent other = new Intent().setClassName("com.example.other", "com.example.other.Main");
        ClickActionHandler handler = new ClickActionHandler(new NotificationMessageCommand(app.getPackageName(), 8L,
                item(4, other.toUri(Intent.URI_INTENT_SCHEME))));
        handler.setContext(app);
        handler.setCallback(receiver);
        handler.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(receiver.calls.isEmpty());
    }

    /** Over an Intent both messages lose their ids (all fields share the hidden key ""), so both carry -1. */
    @Test
    public void v4WithdrawRemovesTheNotification() throws Exception {
        v1ShowNotification();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        SystemPushService.send(app, PushMessageReceiver.class, new LongValueCommand());
        runUntil(() -> manager.getActiveNotifications().length == 0);
        runUntil(() -> sentToService().contains(2012));
    }

    @Test
    public void v5AliasResultIsStoredAndReported() throws Exception {
        AppReceiver receiver = new AppReceiver();
        TagListCommand result = new TagListCommand(true, SystemPushService.PACKAGE, new ArrayList<>(Arrays.asList("a1")));
        receiver.onReceive(app, SystemPushService.message(app, AppReceiver.class, result));
        runUntil(() -> receiver.calls.contains(Arrays.asList("a1")));
        assertEquals(Collections.singleton("a1"), app.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE)
                .getStringSet(PushManager.KEY_ALIASES, null));
    }

    @Test
    public void v6ReceiverSwitchedOffTurnsPushOff() throws Exception {
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":pushservice", android.os.Process.myPid(), null);
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Robolectric.buildService(CommandService.class, intCommand(12, 2)).create().startCommand(0, 1);
        runUntil(() -> !ClientConfigManagerImpl.getInstance(app).isEnablePush());
    }

    @Test
    public void v7StoresTheServersInts() throws Exception {
        new PushMessageReceiver().onReceive(app, intCommand(2016, 7));
        runUntil(() -> app.getSharedPreferences(SettingsUtils.PREFS, Context.MODE_PRIVATE).getInt(
                StringDecoder.decode("").intern(), 0) == 7);
    }

    @Test
    public void v8PingRefreshesTheRegistration() throws Exception {
        SystemPushService.send(app, PushMessageReceiver.class, new PingCommand());
        runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(Arrays.asList(2006), sentToService());
    }

    @Test
    public void v9DispatchesToTheTargetApp() throws Exception {
        Robolectric.buildService(CommandService.class, intCommand(2011, 0)).create().startCommand(0, 1);
        runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent dispatched = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName(), dispatched.getPackage());
        assertEquals(2011, dispatched.getIntExtra(Command.KEY_TYPE, -1));

        // while push is off here, a tag request is answered 1004 and the app gets a ping instead
        ClientConfigManagerImpl.getInstance(app).setEnablePush(false);
        Intent request = new Intent();
        new TagListCommand(true, app.getPackageName(), new ArrayList<>(Arrays.asList("t"))).fillIntent(request);
        Robolectric.buildService(CommandService.class, request).create().startCommand(0, 1);
        runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(2001, shadowOf(app).getNextStartedService().getIntExtra(Command.KEY_TYPE, -1));
        assertEquals(1004, app.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE)
                .getInt(PushManager.KEY_RESULT_PREFIX + null, 0));
    }
}
