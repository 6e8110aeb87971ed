package com.igexin.common.lib.net.socket.connect;

import com.igexin.base.core.stream.ChainLink;

public abstract class TaskBase extends com.igexin.net.connect.TaskBase {
    public String error;

    public TaskBase(int type, ChainLink chain) {
        super(type, chain);
    }
}
