package com.igexin.net.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.igexin.base.core.runtime.net.connect.callback.SocketManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushServiceClient;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.server.PushStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void connectsLogsInHeartbeatsReceivesAPushAndReconnectsAfterAnError() throws Exception {
        PushStandInServer server = new PushStandInServer(4242L);
        try {
            SDKUrlConfig.setConnectAddress(server.getAddress());
            Application app = RuntimeEnvironment.getApplication();
            // Android creates the manifest's providers at start; GTC makes the client id of the kept device id
            Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
            ClientIdManager.deviceId = "kept-device-id";
            CoreHelper core = CoreHelper.Holder.getInstance();
            core.init(app);
            core.startPush();
            waitFor(() -> PushGlobals.connected);

            // login: the first ping; the server answers with the ids and the session
            PushDispatcher.sendPing();
            assertEquals(Integer.valueOf(0), server.received.poll(5, TimeUnit.SECONDS));
            waitFor(() -> PushGlobals.sessionReady && PushGlobals.sequence == 4242L);
            assertNotNull(PushGlobals.clientId);

            PushGlobals.heartbeat = 0L;
            PushDispatcher.sendPing();
            waitFor(() -> PushGlobals.heartbeat > 0L);

            server.push("{\"taskid\":\"t1\",\"messageid\":\"m1\",\"payload\":\"hello\"}".getBytes(StandardCharsets.UTF_8));
            waitFor(() -> {
                for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                    if (PushServiceClient.ACTION_MESSAGE.equals(intent.getAction())
                            && "hello".equals(intent.getStringExtra(PushServiceClient.KEY_PAYLOAD))) {
                        return true;
                    }
                }
                return false;
            });

            // the server goes away: the next writes fail and the client connects again
            server.dropConnections();
            waitFor(() -> {
                PushDispatcher.sendPing();
                Thread.sleep(100);
                return server.connections.get() >= 2;
            });
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConnectStoppedWhileConnectingClosesItsSocket() throws Exception {
        String address = SDKUrlConfig.getConnectAddress();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SDKUrlConfig.setConnectAddress("tcp://127.0.0.1:" + server.getLocalPort());
            final boolean[] stopped = new boolean[1];
            ConnectTask task = new ConnectTask(new SocketManager() {
                @Override
                public void onConnecting() {
                }

                @Override
                public void onStopped() {
                    stopped[0] = true;
                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void attachSocket(Socket socket) {
                }
            });
            task.stop();
            task.run();
            task.onFinish();
            assertTrue(stopped[0]);
            try (Socket accepted = server.accept()) {
                accepted.setSoTimeout(5000);
                assertEquals(-1, accepted.getInputStream().read());
            }
        } finally {
            SDKUrlConfig.setConnectAddress(address);
        }
    }
}
