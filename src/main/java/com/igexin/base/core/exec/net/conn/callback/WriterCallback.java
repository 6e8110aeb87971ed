package com.igexin.base.core.exec.net.conn.callback;

import com.igexin.base.core.task.Task;
import com.igexin.common.lib.net.socket.connect.callback.SendListener;

public interface WriterCallback extends SendListener {
    void onFinished();

    void onSent(Task task);

    @Override
    default void onSend(Task task) {
        onSent(task);
    }

    @Override
    default void onComplete() {
        onFinished();
    }
}
