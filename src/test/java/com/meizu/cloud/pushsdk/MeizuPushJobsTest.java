package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.meizu.cloud.pushsdk.client.PushClientManager;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.impl.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.impl.PushIdHandler;
import com.meizu.cloud.pushsdk.handler.impl.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.impl.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.impl2.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.impl2.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.report.MessageRule;
import com.meizu.cloud.pushsdk.handler.report2.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.report2.MessageStatusReportHandler;
import com.meizu.cloud.pushsdk.handler.report2.PendingIntentQueue;
import com.meizu.cloud.pushsdk.handler.unregister.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;
import com.meizu.cloud.pushsdk.image.ImageDecoder;
import com.meizu.cloud.pushsdk.logging.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.logging.executor.SingleThreadExecutor;
import com.meizu.cloud.pushsdk.logging.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.logging.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.resources.ResourceFinder;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.NotificationIdStore;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.util.PackageSettings;
import com.meizu.pushserver.LocalPushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Meizu push client's jobs, driven the way the phone's push service reaches the app: an Intent to the receiver
 * or to a message handler, a call of PushManager, the push server stand-in on localhost. The push service's actions
 * and extra keys are hidden strings (""), so its Intents carry action "" and their payload under the key "".
 */
@RunWith(RobolectricTestRunner.class)
public class MeizuPushJobsTest {
    private Application app;
    private LocalPushServer server;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** the app's side: records what the handlers hand on */
    private final MzPushMessageReceiver receiver = new MzPushMessageReceiver() {
        @Override public void onNotificationArrived(Context c, MzPushMessage m) { calls.add("arrived " + m.getTitle()); }
        @Override public void onNotificationClicked(Context c, MzPushMessage m) { calls.add("clicked " + m.getTitle()); }
        @Override public void onAdvertisementMessage(Context c, MzPushMessage m) { calls.add("ad " + m.getTitle()); }
        @Override public void onPassThroughMessage(Context c, MzPushMessage m) { calls.add("passThrough " + m.getContent()); }
        @Override public void onRegister(Context c, String pushId) { calls.add("register " + pushId); }
        @Override public void onPushStatus(Context c, boolean status) { calls.add("pushStatus " + status); }
        @Override public void onMessage(Context c, String message) { calls.add("message " + message); }
        @Override public void onMessageIntent(Context c, Intent intent) { calls.add("messageIntent"); }
        @Override public void onRegisterStatus(Context c, RegisterStatus s) { calls.add("registerStatus " + s.getPushId()); }
        @Override public void onSubAliasStatus(Context c, SubAliasStatus s) { calls.add("alias " + s.getAlias()); }
        @Override public void onSubTagsStatus(Context c, SubTagsStatus s) { calls.add("tags " + s.getCode()); }
        @Override public void onPushSwitchStatus(Context c, PushSwitchStatus s) { calls.add("switch " + s.isSwitchNotificationMessage()); }
        @Override public void handleStatus(Context c, UnRegisterStatus s) { calls.add("unregister " + s.isUnRegisterSuccess()); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // one process per run on a phone: the SDK's singletons start afresh with each test's application
        for (Class<?> type : new Class<?>[]{NotificationHandlerHolder.class, NotificationIdStore.class, PushClientManager.class, ResourceFinder.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new LocalPushServer();
        System.setProperty(NetworkClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent pushIntent() {
        return new Intent("");
    }

    private static MessageV3 message(String title) {
        MessageV3 message = new MessageV3();
        message.setTaskId("2000000000");
        message.setTitle(title);
        message.setContent("content " + title);
        message.setUploadDataPackageName("com.weltador.openfile");
        message.setPackageName("com.weltador.openfile");
        return message;
    }

    /** waits for the push server to get a request with the given text in a parameter */
    private LocalPushServer.Request awaitRequest(String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (LocalPushServer.Request request : server.requests()) {
                if (request.params.toString().contains(text)) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request with " + text + " in " + server.requests().size() + " requests");
    }

    /** waits for a task's status sent to the app's push receiver and parses it with the handler that reads it */
    private Object awaitStatus(BaseMessageHandler<?> handler) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (new ComponentName(app, MzPushMessageReceiver.class).equals(intent.getComponent())) {
                    return handler.parseMessage(intent);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no status sent to the push receiver");
    }

    @Test
    public void j1_notificationMessageShownAndTracked() throws Exception {
        MPushMessage pushMessage = new MPushMessage();
        pushMessage.taskId = "t1";
        pushMessage.title = "Hello";
        pushMessage.content = "World";
        Intent intent = pushIntent().putExtra("", pushMessage);
        NotificationMessageHandler handler = new NotificationMessageHandler(app, receiver);
        // canHandle needs the method extra "" under the key that holds the message: the steps after it run here
        MessageV3 message = handler.parseMessage(intent);
        handler.onReceived(message);
        handler.showNotification(message, handler.buildNotification(message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Hello", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
        assertTrue(calls.contains("arrived Hello"));
        assertTrue(awaitRequest("notificationReceived").params.get("events").contains("\"taskId\":\"t1\""));
    }

    @Test
    public void j2_notificationClickVerifiedLaunchedAndReported() throws Exception {
        String rule = "{\"\":\"2000000000\"}";
        byte[] key = MessageDigest.getInstance("SHA-256").digest("package-sign".getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        String sign = android.util.Base64.encodeToString(cipher.doFinal(rule.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        PackageSettings.setPackageSign(app, "com.weltador.openfile", "package-sign");
        MessageV3 message = message("2000000000");
        message.setContent("2000000000");
        message.setNotificationMessage("{\"\":{\"\":{\"\":\"" + sign + "\"}}}");
        NotificationHandler handler = new NotificationHandler(app, receiver);
        MessageV3 parsed = (MessageV3) handler.parseMessage(pushIntent().putExtra("", message));

        assertTrue(handler.shouldProcess(parsed, null));
        handler.onReceived(parsed);
        handler.showNotification(parsed, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.weltador.openfile.MainActivity", started.getComponent().getClassName());
        assertTrue(calls.contains("clicked 2000000000"));
        awaitRequest("notificationClick");
        message.setContent("other");
        assertFalse(handler.shouldProcess(message, null));
    }

    @Test
    public void j3_passThroughMessagesReachTheApp() {
        receiver.onReceive(app, pushIntent());
        assertEquals(Collections.singletonList("messageIntent"), calls);
        MessageV3 message = message("through");
        message.setThroughMessage("{\"k\":1}");
        new ThroughMessageHandler(app, receiver).showNotification(message, null);
        new com.meizu.cloud.pushsdk.handler.impl2.PassThroughHandler(app, receiver).showNotification(message, null);
        assertTrue(calls.contains("message {\"k\":1}"));
        assertTrue(calls.contains("passThrough content through"));
    }

    @Test
    public void j4_advertisementMessage() throws Exception {
        MessageV3 message = message("Ad");
        message.setAdvertisementOption(new AdvertisementOption("com.example.ad", "com.example.install"));
        AdvertisementHandler handler = new AdvertisementHandler(app, receiver);
        MessageV3 parsed = (MessageV3) handler.parseMessage(pushIntent().putExtra("", message));
        handler.onReceived(parsed);
        handler.showNotification(parsed, null);
        assertTrue(calls.contains("ad Ad"));
        awaitRequest("adInstall");
        awaitRequest("messageReceived");
    }

    @Test
    public void j5_registrationResultStoredAndReported() throws Exception {
        assertTrue(new PushIdHandler(app, receiver).handleMessage(pushIntent().putExtra("", "PUSH-1")));
        assertEquals("PUSH-1", PackageSettings.getPushId(app, "com.weltador.openfile"));
        assertTrue(calls.contains("register PUSH-1"));

        RegisterStatus status = new RegisterStatus("{\"code\":\"200\",\"value\":{\"pushId\":\"PUSH-2\",\"expireTime\":60}}");
        RegisterStatusHandler handler = new RegisterStatusHandler(app, receiver);
        Object parsed = handler.parseMessage(pushIntent().putExtra("", status));
        handler.showNotification(parsed, null);
        handler.onHandled(parsed);
        assertEquals("PUSH-2", PackageSettings.getPushId(app, "com.weltador.openfile"));
        assertTrue(calls.contains("registerStatus PUSH-2"));
        assertEquals("GET", awaitRequest("").method);

        PushManager.register(app, "app-1", "key-1");
        assertEquals("200", ((RegisterStatus) awaitStatus(handler)).getCode());
    }

    @Test
    public void j6_unregisterAndPushStatus() throws Exception {
        PackageSettings.setPushId(app, "PUSH-1", "com.weltador.openfile");
        assertTrue(new PushSwitchHandler(app, receiver).handleMessage(pushIntent()));
        assertEquals("", PackageSettings.getPushId(app, "com.weltador.openfile"));
        assertTrue(calls.contains("pushStatus true"));

        PackageSettings.setPushId(app, "PUSH-1", "com.weltador.openfile");
        UnRegisterHandler handler = new UnRegisterHandler(app, receiver);
        Object parsed = handler.parseMessage(pushIntent().putExtra("", new UnRegisterStatus("{\"code\":\"200\",\"value\":{\"result\":true}}")));
        handler.showNotification(parsed, null);
        assertEquals("", PackageSettings.getPushId(app, "com.weltador.openfile"));
        assertTrue(calls.contains("unregister true"));

        PushManager.unRegister(app, "app-1", "key-1", "PUSH-1");
        assertEquals("200", ((UnRegisterStatus) awaitStatus(handler)).getCode());
        assertEquals("GET", server.requests().get(0).method);
    }

    @Test
    public void j7_aliasTagsAndSwitchStatusCallbacks() {
        SubAliasStatusHandler alias = new SubAliasStatusHandler(app, receiver);
        Object aliasStatus = alias.parseMessage(pushIntent().putExtra("", new SubAliasStatus("{\"code\":\"\",\"value\":{\"alias\":\"me\"}}")));
        alias.showNotification(aliasStatus, null);
        assertEquals("me", PackageSettings.getSubAlias(app, "com.weltador.openfile"));

        SwitchStatusHandler switches = new SwitchStatusHandler(app, receiver);
        Object switchStatus = switches.parseMessage(pushIntent().putExtra("", new PushSwitchStatus("{\"code\":\"\",\"value\":{\"notification\":false,\"through\":true}}")));
        switches.showNotification(switchStatus, null);
        assertFalse(PackageSettings.isNotificationEnabled(app, "com.weltador.openfile"));

        SubTagsStatusHandler tags = new SubTagsStatusHandler(app, receiver);
        tags.showNotification(tags.parseMessage(pushIntent().putExtra("", new SubTagsStatus("{\"code\":\"200\"}"))), null);
        assertEquals(List.of("alias me", "switch false", "tags 200"), calls);
    }

    @Test
    public void j8_receiptAndStatusReports() throws Exception {
        MessageV3 message = message("Receipt");
        MessageReportHandler report = new MessageReportHandler(app, receiver);
        report.onHandled(report.parseMessage(pushIntent().putExtra("", message)));
        awaitRequest("messageReport");

        MessageStatusReportHandler status = new MessageStatusReportHandler(app, receiver);
        MessageV3 parsed = status.parseMessage(pushIntent().putExtra("", message));
        status.showNotification(parsed, status.buildNotification(parsed));
        Intent dispatched = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.weltador.openfile", dispatched.getPackage());
        assertTrue(app.getSharedPreferences("mz_push_notification_ids", 0).getString("com.weltador.openfile.notifyIds", "").length() > 0);
    }

    @Test
    public void j9_aliasSubscribeUnsubscribeGet() throws Exception {
        PushManager.subScribeAlias(app, "app-1", "key-1", "PUSH-1", "me");
        assertEquals("200", ((SubAliasStatus) awaitStatus(new SubAliasStatusHandler(app, receiver))).getCode());
        assertEquals("POST", server.requests().get(0).method);
    }

    @Test
    public void j10_tags() throws Exception {
        PushManager.subScribeTags(app, "app-1", "key-1", "PUSH-1", "a,b");
        assertEquals("200", ((SubTagsStatus) awaitStatus(new SubTagsStatusHandler(app, receiver))).getCode());
    }

    @Test
    public void j11_pushSwitch() throws Exception {
        PushManager.switchPush(app, "app-1", "key-1", "PUSH-1", 0, false);
        // the stand-in answers code "200", not the success code "": the app gets the server's code
        assertEquals("200", ((PushSwitchStatus) awaitStatus(new SwitchStatusHandler(app, receiver))).getCode());
        assertFalse(PackageSettings.isNotificationEnabled(app, "com.weltador.openfile"));
        assertEquals(1, server.requests().size());
    }

    @Test
    public void j12_signedPushServerCalls() {
        ApiResult result = new PushApiClient(app).register("com.weltador.openfile", "key-1", "app-1");
        assertTrue(result.isSuccess());
        // every parameter name is hidden (""): the signature is the last value under it
        String sent = server.requests().get(0).params.get("");
        assertEquals(RequestSigner.sign(Collections.singletonMap("", "app-1"), "key-1"), sent);
        assertEquals(sent, new BasicPushStatus((String) result.getResult()) {
            String sign;
            @Override public void parseValue(org.json.JSONObject value) { sign = value.optString(""); }
        }.sign);
    }

    @Test
    public void j14_analyticsClientBootstrap() throws Exception {
        final CountDownLatch sent = new CountDownLatch(1);
        PushClientManager.initInstance(app, (ok, failed) -> sent.countDown(), null)
                .track("bootstrap", Collections.singletonMap("k", "v"));
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertTrue(awaitRequest("bootstrap").params.get("events").contains("\"k\":\"v\""));
    }

    @Test
    public void j15_pendingNotificationQueue() throws Exception {
        PendingIntentQueue queue = new PendingIntentQueue(app);
        MessageV3 first = message("first");
        first.setUploadDataPackageName("com.example.one");
        MessageV3 second = message("second");
        second.setUploadDataPackageName("com.example.two");
        queue.addPendingIntent(new Intent().setClassName("com.example", "Svc").putExtra("", first), "com.example.one");
        queue.addPendingIntent(new Intent().setClassName("com.example", "Svc").putExtra("", second), "com.example.two");
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.getAdvanceSetting().getNotifyType().isSound());
        assertTrue(second.getAdvanceSetting().getNotifyType().isSound());
        int started = 0;
        for (int i = 0; i < 300 && started < 2; i++) {
            Thread.sleep(50);
            started += shadowOf(app).getNextStartedService() != null ? 1 : 0;
        }
        assertEquals(2, started);
    }

    @Test
    public void j17_reflectionHelpers() {
        InvokeResult<Integer> result = ClassProvider.of("java.lang.Integer").method("parseInt", String.class).invokeStatic("42");
        assertTrue(result.success);
        assertEquals(Integer.valueOf(42), result.value);
        assertFalse(ClassProvider.of("no.such.Type").method("x").invokeStatic().success);
        // no declared types: found by the argument's type, on every call
        MethodInvoker abs = ClassProvider.of("java.lang.Math").method("abs");
        assertEquals(Integer.valueOf(5), abs.invokeStatic(-5).value);
        assertEquals(Integer.valueOf(5), abs.invokeStatic(-5).value);
        assertEquals("ab", ClassProvider.of(getClass().getName()).method("pair", String.class, String.class).invokeStatic("a", "b").value);
    }

    private static String pair(String a, String b) {
        return a + b;
    }

    @Test
    public void j18_notificationResourceIds() {
        assertEquals(com.weltador.openfile.R.string.app_name,
                ResourceFinder.getInstance(app).findResourceId(app, "app_name", "string"));
    }

    @Test
    public void j19_imageDecodingAndDownload() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ApiResult<Bitmap> result = ImageDecoder.decodeBitmap(new Response(200, new ByteArrayInputStream(png.toByteArray())),
                10, 0, Bitmap.Config.ARGB_8888, android.widget.ImageView.ScaleType.CENTER_INSIDE);
        assertTrue(result.isSuccess());
        assertEquals(10, result.getResult().getWidth());
        assertEquals(2, ImageDecoder.calculateInSampleSize(40, 20, 10, 5) / 2);

        File dir = new File(app.getCacheDir(), "img");
        ImageDecoder.downloadToFile(new Response(200, new ByteArrayInputStream(png.toByteArray())), dir.getPath(), "a.png");
        assertEquals(png.size(), Files.size(new File(dir, "a.png").toPath()));
    }

    @Test
    public void j21_messageJsonAndRuleMatching() {
        MessageV3 message = message("2000000000");
        message.setContent("2000000000");
        assertTrue(MessageRule.matches("{\"\":\"2000000000\"}", message));
        assertFalse(MessageRule.matches("{\"\":\"1000000000\"}", message));
    }

    @Test
    public void j22_executors() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            SerialExecutor.getInstance().execute(() -> { order.add(n); done.countDown(); });
        }
        final int[] priority = new int[1];
        final CountDownLatch single = new CountDownLatch(1);
        SingleThreadExecutor.getInstance().execute(() -> { priority[0] = Thread.currentThread().getPriority(); single.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS) && single.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2), order);
        assertEquals(Thread.MAX_PRIORITY, priority[0]);
    }
}
