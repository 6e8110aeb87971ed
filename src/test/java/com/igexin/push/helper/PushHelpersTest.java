package com.igexin.push.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.net.impl.socket.SocketConnectionTask;
import com.igexin.loader.elf.ElfReader;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.protocol.FrameCodec;
import com.igexin.push.transport.MessageRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 64-bit little-endian shared object: one loadable segment, a dynamic section needing two libraries. */
    private File sharedObject() throws Exception {
        long base = 0x400000L;
        ByteBuffer elf = ByteBuffer.allocate(272).order(ByteOrder.LITTLE_ENDIAN);
        elf.put(new byte[]{0x7F, 'E', 'L', 'F', 2, 1, 1});
        elf.putShort(16, (short) 3).putLong(32, 64).putShort(54, (short) 56).putShort(56, (short) 2);
        elf.putInt(64, 1).putLong(72, 0).putLong(80, base).putLong(104, 272);
        elf.putInt(120, 2).putLong(128, 208).putLong(136, base + 208).putLong(160, 64);
        elf.position(176);
        elf.put("\0libfoo.so\0libbar.so\0".getBytes());
        elf.putLong(208, 1).putLong(216, 1).putLong(224, 1).putLong(232, 11);
        elf.putLong(240, 5).putLong(248, base + 176).putLong(256, 0).putLong(264, 0);
        File file = folder.newFile("libtest.so");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(elf.array());
        }
        return file;
    }

    @Test
    public void elfReaderListsTheNeededLibraries() throws Exception {
        try (ElfReader reader = new ElfReader(sharedObject())) {
            assertEquals(Arrays.asList("libfoo.so", "libbar.so"), reader.readNeededLibraries());
        }
    }

    @Test
    public void messageRouterMakesSocketTasksOnlyWithANetwork() {
        MessageRouter router = new MessageRouter(RuntimeEnvironment.getApplication());
        PushGlobals.networkConnected = false;
        assertNull(router.createPacket("tcp://127.0.0.1:1", FrameCodec.defaultKind()));
        PushGlobals.networkConnected = true;
        SocketConnectionTask task = (SocketConnectionTask) router.createPacket("tcp://127.0.0.1:1", FrameCodec.defaultKind());
        assertEquals("tcp://127.0.0.1:1", task.address);
        assertTrue(router.isValid(task));
        assertEquals(0, router.getType(task));
    }
}
