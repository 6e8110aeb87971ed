package com.igexin.base.core.exec.net.conn.callback;

import java.net.Socket;

public interface SocketManager extends com.igexin.base.core.runtime.net.connect.callback.SocketManager {
    void onConnected(Socket socket);

    void onFinished();

    void onTimeout();

    @Override
    default void attachSocket(Socket socket) {
        onConnected(socket);
    }

    @Override
    default void onStopped() {
        onFinished();
    }

    @Override
    default void onConnecting() {
    }
}
