package com.vivo.push.model;

/** The app that a dispatched command goes to, and whether push is off for it. */
public final class PushModel {
    private final String packageName;
    private final boolean disabled;

    public PushModel(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }
}
