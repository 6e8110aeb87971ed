package com.igexin.push.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.message.LoginResultMessage;
import com.igexin.push.message.NotifyPacket;
import com.igexin.push.message.ClientIdPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PacketDispatchTest {
    @Test
    public void incomingPacketsReachTheHandlerOfTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at start; GTC makes the client id of the kept device id
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        ClientIdManager.deviceId = "kept-device-id";
        CoreHelper.Holder.getInstance().init(app);
        PushDispatcher dispatcher = PushDispatcher.getInstance();

        ClientIdPacket login = new ClientIdPacket();
        login.sequence = 31L;
        dispatcher.handlePacket(login);
        assertEquals(31L, PushGlobals.sequence);
        assertNotNull(PushGlobals.clientId);

        LoginResultMessage session = new LoginResultMessage();
        session.result = 1;
        dispatcher.handlePacket(session);
        assertTrue(PushGlobals.sessionReady);

        PushGlobals.reconnectDelay = 900L;
        dispatcher.handlePacket(new LoginPayload());
        assertEquals(0L, PushGlobals.reconnectDelay);

        MessageStore.getInstance().messages.add(new MessageRecord(55L, "{}", (byte) 3, 1L));
        AckPacket ack = new AckPacket();
        ack.number = 55L;
        dispatcher.handlePacket(ack);
        assertNull(MessageStore.getInstance().findById(55L));

        NotifyPacket message = new NotifyPacket();
        message.payload = "{\"taskid\":\"t9\",\"messageid\":\"m9\",\"payload\":\"data\"}".getBytes(StandardCharsets.UTF_8);
        dispatcher.handlePacket(message);
        assertNotNull(PushGlobals.taskMap.get(PushDispatcher.concatKey("t9", "m9")));
    }
}
