package com.igexin.base.core.exec.net.conn.callback;

public interface ReaderCallback {
    void onFinished();

    void onError(Exception e);

    void onStarted();
}
