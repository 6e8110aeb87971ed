package com.vivo.push;

import android.content.Context;

/** A task that runs one received Command: run() hands the command to execute(). */
public abstract class PushCommand2 implements Runnable {
    public Context context;
    private final Command command;

    public PushCommand2(Command command) {
        this.command = command;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public abstract void execute(Command command);

    @Override
    public final void run() {
        execute(this.command);
    }
}
