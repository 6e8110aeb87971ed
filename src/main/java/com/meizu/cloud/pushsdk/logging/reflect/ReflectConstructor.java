/*
 * Builds an instance of the ClassProvider's class through the declared constructor whose parameter
 * types equal the given ones. The constructor is made accessible, so non-public constructors work
 * too. The outcome is wrapped in an InvokeResult that marks success only when construction
 * completes; nothing is cached.
 */
package com.meizu.cloud.pushsdk.logging.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ReflectConstructor {
    private final ClassProvider classProvider;
    private final Class<?>[] parameterTypes;

    public ReflectConstructor(ClassProvider classProvider, Class<?>... parameterTypes) {
        this.classProvider = classProvider;
        this.parameterTypes = parameterTypes;
    }

    public <T> InvokeResult<T> newInstance(Object... arguments) {
        InvokeResult<T> invokeResult = new InvokeResult();
        try {
            // The lookup needs exact types: int.class will not find a constructor declared with
            // Integer.
            Constructor<?> constructor = classProvider.getTargetClass().getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            //noinspection unchecked
            invokeResult.value = (T) constructor.newInstance(arguments);
            invokeResult.success = true;
        } catch (Exception e) {
            // Any failure, including an exception thrown by the constructor, is logged with its
            // stack trace.
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return invokeResult;
    }

}
