package com.vivo.push;

import android.content.Context;

/** A task that runs one received Command: run() hands the command to execute(). */
public abstract class CommandTask implements Runnable {
    public Context context;
    private final Command command;

    public CommandTask(Command command) {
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
