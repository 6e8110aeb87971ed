package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vivo push service that lives on the phone (a system app outside this app). It plays the
 * service's two parts in a run: it reads the command Intents that the app starts it with, and it sends a command
 * to the app's receiver as a broadcast Intent, as the service does.
 */
public final class SystemPushService {
    /** The package that the stand-in service is installed under in a run. */
    public static final String PACKAGE = "com.vivo.push.standin.service";

    private SystemPushService() {
    }

    /** The type of the command in an Intent that the app started the service with, -1 for none. */
    public static int receive(Intent intent) {
        return PACKAGE.equals(intent.getPackage()) ? intent.getIntExtra(Command.KEY_TYPE, -1) : -1;
    }

    /** The Intent that the service sends to the app's receiver for a command. */
    public static Intent message(Context context, Class<?> receiver, Command command) {
        command.setPackageName(PACKAGE);
        Intent intent = new Intent().setComponent(new ComponentName(context, receiver));
        command.fillIntent(intent);
        return intent;
    }

    public static void send(Context context, Class<?> receiver, Command command) {
        context.sendBroadcast(message(context, receiver, command));
    }
}
