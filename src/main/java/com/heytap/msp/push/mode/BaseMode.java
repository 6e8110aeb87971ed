package com.heytap.msp.push.mode;

/** A mode that an incoming push Intent carries; its type is the Intent's command. */
public abstract class BaseMode {
    public abstract int getType();
}
