package com.igexin.assist.sdk;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.meizu.MeizuPushManager;
import com.igexin.assist.control.vivo.VivoPushManager;

/**
 * Holds the push channel of this phone's maker: the first vendor manager that supports the phone, none on a phone of
 * another brand.
 */
public final class AssistPushSdk {
    private static AssistPushSdk instance;
    public final AbstractPushManager pushManager;

    private AssistPushSdk() {
        pushManager = pick(new MeizuPushManager(), new VivoPushManager(),
                new AbstractPushManager(StringDecoder.decode("").intern(), "xiaomi", "redmi") {
                },
                new AbstractPushManager("OPPO", "oppo", "oneplus", "realme") {
                },
                new AbstractPushManager("HUAWEI", "huawei", "honor") {
                });
    }

    private static AbstractPushManager pick(AbstractPushManager... managers) {
        for (AbstractPushManager manager : managers) {
            if (manager.isSupport()) {
                return manager;
            }
        }
        return null;
    }

    public static synchronized AssistPushSdk getInstance() {
        if (instance == null) {
            instance = new AssistPushSdk();
        }
        return instance;
    }
}
