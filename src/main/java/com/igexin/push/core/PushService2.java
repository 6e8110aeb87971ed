package com.igexin.push.core;

/** The push core's state under the name the timers use (see PushService). */
public final class PushService2 extends PushService {
    private PushService2() {
    }

    public static PushService getInstance() {
        return PushService.getInstance();
    }
}
