package com.igexin.base.core.runtime.net.connect.callback;

import java.net.Socket;

public interface SocketManager {
    void onConnecting();

    void onStopped();

    void onError(Exception e);

    void attachSocket(Socket socket);
}
