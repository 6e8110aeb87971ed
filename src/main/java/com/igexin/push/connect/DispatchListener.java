package com.igexin.push.connect;

import com.igexin.push.message.PushPacket;

public interface DispatchListener {
    void onStart();

    boolean handlePacket(PushPacket packet);

    boolean onEvent(Object event);

    void onStop();
}
