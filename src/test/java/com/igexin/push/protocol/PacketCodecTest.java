package com.igexin.push.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.base.core.stream.ByteUtils;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.common.lib.net.socket.connect.StreamReader;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ActionPacket;
import com.igexin.push.message.ActionPayload;
import com.igexin.push.message.AuthPayload;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.message.LoginResultMessage;
import com.igexin.push.message.NotifyPacket;
import com.igexin.push.message.Packet;
import com.igexin.push.message.PushPacket;
import com.igexin.push.message.ClientIdPacket;
import com.igexin.push.server.PushStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {
    private final ChainLink chain = FrameCodec.defaultKind();

    private Object decode(byte[] frame) throws IOException {
        return chain.decode(null, new StreamReader(new ByteArrayInputStream(frame)));
    }

    /** A command-7 frame as the server writes it: no key id, no signature. */
    private static byte[] frame(int serial, int flags, int type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(PushStandInServer.MAGIC);
        out.write(new byte[]{11, 7, (byte) flags, 1, 0, 0, 0});
        out.writeInt(serial);
        out.writeInt(0);
        out.writeShort(body.length);
        out.writeByte(type);
        out.write(body);
        return bytes.toByteArray();
    }

    private static PushPacket throughCodec(PushPacket packet) throws Exception {
        PacketCodec codec = new PacketCodec("", null);
        Packet frame = (Packet) codec.apply(packet);
        frame.command = 7;
        return (PushPacket) codec.transform(frame);
    }

    @Test
    public void aPingIsFramedAndReadBack() throws Exception {
        byte[] bytes = (byte[]) chain.encode(null, new LoginPayload());
        assertEquals(PushStandInServer.MAGIC, ByteUtils.readInt(bytes, 0));
        assertEquals(7, bytes[5]);
        assertTrue(decode(bytes) instanceof LoginPayload);
    }

    @Test
    public void eachServerPacketTypeComesBackEqual() throws Exception {
        ClientIdPacket login = new ClientIdPacket();
        login.sequence = 987654321012L;
        assertEquals(987654321012L, ((ClientIdPacket) throughCodec(login)).sequence);

        LoginResultMessage session = new LoginResultMessage();
        session.result = 1;
        assertEquals(1, ((LoginResultMessage) throughCodec(session)).result);

        AuthPayload status = new AuthPayload();
        status.status = 3;
        assertEquals(3, ((AuthPayload) throughCodec(status)).status);

        ActionPayload command = new ActionPayload();
        command.json = "{\"a\":1}";
        assertEquals("{\"a\":1}", ((ActionPayload) throughCodec(command)).json);

        AckPacket ack = new AckPacket();
        ack.number = 77L;
        ack.hasText = true;
        ack.text = "";
        ack.charset = PushPacket.toTypeName((byte) 0);
        assertEquals(77L, ((AckPacket) throughCodec(ack)).number);

        ItemListPacket items = new ItemListPacket();
        items.timestamp = 1234L;
        items.kind = 2;
        items.flags = 0x10203;
        items.text = "";
        ItemListPacket back = new ItemListPacket();
        back.parse(items.encode());
        assertEquals(1234L, back.timestamp);
        assertEquals(2, back.kind);
        assertEquals(0x10203, back.flags);

        NotifyPacket notify = new NotifyPacket();
        notify.timestamp = 99L;
        notify.subject = "";
        notify.tag = "";
        notify.charset = "UTF-8";
        NotifyPacket notifyBack = new NotifyPacket();
        notifyBack.parse(notify.encode());
        assertEquals(99L, notifyBack.timestamp);
        assertNull(notifyBack.payload);

        ActionPacket action = new ActionPacket();
        action.timestamp = 98L;
        action.subject = "";
        action.charset = "UTF-8";
        ActionPacket actionBack = new ActionPacket();
        actionBack.parse(action.encode());
        assertEquals(98L, actionBack.timestamp);
    }

    @Test
    public void framesAreReadDecompressedAndInSerialOrder() throws Exception {
        byte[] payload = "{\"taskid\":\"t\"}".getBytes();
        NotifyPacket message = (NotifyPacket) decode(frame(1000, 0x80, 26, ByteUtils.compress(PushStandInServer.pushMessage(payload))));
        assertArrayEquals(payload, (byte[]) message.payload);

        assertNull(decode(frame(1001, 0x40, 26, new byte[]{1})));
        try {
            decode(frame(5, 0, 26, PushStandInServer.pushMessage(payload)));
            fail("an old serial is refused");
        } catch (Exception expected) {
            assertEquals(-1, FrameCodec.lastSerial);
        }
    }
}
