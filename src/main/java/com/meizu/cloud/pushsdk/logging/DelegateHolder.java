/*
 * Holds a required default delegate and hands out an override in its place whenever one is set.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

public class DelegateHolder<T> {
    private T override;
    private T delegate;

    public DelegateHolder(T delegate) {
        // Rejecting null here means the getter never falls back to null.
        if (delegate == null) {
            throw new RuntimeException(StringDecoder.decode("").intern());
        }

        this.delegate = delegate;
    }

    public T getActiveDelegate() {
        if (override != null) {
            return override;
        }

        return delegate;
    }
}
