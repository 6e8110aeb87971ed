package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The wire form of a Command: a Bundle with the sending and the target package. */
public final class PushCommand {
    public static final String KEY_TARGET_PACKAGE = "vivo_push_target_package";

    private final Bundle payload;

    public PushCommand(String packageName, String targetPackageName, Bundle payload) {
        this.payload = payload == null ? new Bundle() : payload;
        if (targetPackageName != null) {
            this.payload.putString(KEY_TARGET_PACKAGE, targetPackageName);
        }
        if (packageName != null && !this.payload.containsKey(Command.KEY_PACKAGE)) {
            this.payload.putString(Command.KEY_PACKAGE, packageName);
        }
    }

    public final Bundle getPayload() {
        return this.payload;
    }

    public final void putString(String key, String value) {
        this.payload.putString(key, value);
    }

    public final void putLong(String key, long value) {
        this.payload.putLong(key, value);
    }

    public final void putInt(String key, int value) {
        this.payload.putInt(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.payload.putBoolean(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.payload.putStringArrayList(key, value);
    }

    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void put(String key, long value) {
        putLong(key, value);
    }

    public final void put(String key, int value) {
        putInt(key, value);
    }

    public final void put(String key, byte[] value) {
        this.payload.putByteArray(key, value);
    }

    public final void put(String key, Serializable value) {
        this.payload.putSerializable(key, value);
    }

    public final String getString(String key) {
        return this.payload.getString(key);
    }

    public final long getLong(String key, long defaultValue) {
        return this.payload.getLong(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return this.payload.getInt(key, defaultValue);
    }

    public final boolean getBoolean(String key) {
        return this.payload.getBoolean(key);
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<String> getStringArrayList(String key) {
        Object value = this.payload.get(key);
        return value instanceof ArrayList ? (ArrayList<String>) value : null;
    }

    public final Serializable getSerializable(String key) {
        return this.payload.getSerializable(key);
    }

    public final byte[] getByteArray(String key) {
        return this.payload.getByteArray(key);
    }
}
