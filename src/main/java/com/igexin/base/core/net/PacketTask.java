package com.igexin.base.core.net;

import com.igexin.base.core.task.Task;

/** A packet waiting in the send queue. */
public class PacketTask extends Task {
    public Object packet;

    public PacketTask(Object packet) {
        this.packet = packet;
    }
}
