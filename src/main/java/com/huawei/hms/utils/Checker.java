package com.huawei.hms.utils;

/** Argument checks that throw when a required value is null. */
public final class Checker {
    private Checker() {
    }

    public static void checkNonNull(Object value, String message) {
        assertNonNull(value, message);
    }

    public static <T> T assertNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }
}
