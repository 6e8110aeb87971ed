package com.igexin.common.lib.net.socket.connect.callback;

import com.igexin.base.core.task.Task;

public interface SendListener {
    void onSend(Task task);

    void onError(Exception e);

    void onComplete();
}
