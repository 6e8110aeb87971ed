/*
 * Two probes that each reflectively invoke a static no-argument method and return the raw
 * InvokeResult, so callers must check success before reading the Boolean value.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;

public class PushFlags {
    public static InvokeResult<Boolean> isPushEnabled() {
        ClassProvider provider = ClassProvider.of(StringDecoder.decode("").intern());
        return provider.method(StringDecoder.decode("").intern(), new Class[0])
                .invokeStatic();
    }

    public static InvokeResult<Boolean> isPushAllowed() {
        // Same pattern as isPushEnabled, against its own class and method.
        ClassProvider provider = ClassProvider.of(StringDecoder.decode("").intern());
        return provider.method(StringDecoder.decode("").intern(), new Class[0])
                .invokeStatic();
    }
}
