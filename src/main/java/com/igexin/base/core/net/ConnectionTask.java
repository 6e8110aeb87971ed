package com.igexin.base.core.net;

import com.igexin.base.core.task.Task;

/** A task bound to a server address. */
public abstract class ConnectionTask extends Task {
    public final String address;

    public ConnectionTask(String address) {
        this.address = address;
    }
}
