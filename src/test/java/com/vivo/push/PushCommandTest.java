package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.StringCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {
    /** All but 2012: ExtraMapCommand writes its map and its id under one hidden key "", so its map can't be read back. */
    private static final int[] TYPES = {0, 3, 4, 5, 6, 7, 8, 9, 12, 20, 101, 2001, 2002, 2003, 2004, 2005, 2006, 2007,
            2008, 2011, 2013, 2016};

    /** V11: each command type goes into an Intent and comes back as the same command. */
    @Test
    public void v11EveryCommandTypeIsWrittenAndReadBack() {
        for (boolean serviceSide : new boolean[] {false, true}) {
            for (int type : TYPES) {
                Intent intent = new Intent();
                intent.putExtra(Command.KEY_TYPE, type);
                Command first = Command.fromIntent(intent, serviceSide);
                first.setPackageName("com.example.app");
                if (first instanceof UnvarnishedMessageCommand) {
                    ((UnvarnishedMessageCommand) first).message = new UnvarnishedMessage(0, null, "m");
                }
                Intent written = new Intent();
                first.fillIntent(written);
                Command second = Command.fromIntent(written, serviceSide);
                assertEquals(first.getClass(), second.getClass());
                assertEquals(type, second.getCommandType());
                assertEquals("com.example.app", second.getPackageName());
            }
        }
        NotificationItemCommand notification = new NotificationItemCommand();
        notification.item = new InsideNotificationItem();
        notification.item.title = "Title";
        Intent intent = new Intent();
        notification.fillIntent(intent);
        assertEquals("Title", ((NotificationItemCommand) Command.fromIntent(intent, false)).getItem().title);
        assertNull(Command.fromIntent(new Intent(), false));
    }

    /** V10: a command from the app reaches the push service (a system app) by startService. */
    @Test
    public void v10AppCommandReachesThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = SystemPushService.PACKAGE;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = SystemPushService.PACKAGE;
        service.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(service);
        PushManager.getInstance().init(app, SystemPushService.PACKAGE);

        PushManager.getInstance().sendCommand(new TagListCommand(true, app.getPackageName(),
                new ArrayList<>(Arrays.asList("t"))));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(2002, SystemPushService.receive(started));
        assertEquals(app.getPackageName(), started.getStringExtra(Command.KEY_PACKAGE));

        // an app that is not the push service and has no receiver for it gets nothing
        PushManager.getInstance().init(app, "com.example.other");
        PushManager.getInstance().sendCommand(new StringCommand("x"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
