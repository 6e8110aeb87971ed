/*
 * Reads a named system property by reflectively invoking a static method that takes one String.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.logging.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;

public class SystemProperties {

    public static String getSystemProperty(String propertyName) {
        ClassProvider prop = ClassProvider.of(StringDecoder.decode("").intern());
        InvokeResult result = prop.method(StringDecoder.decode("").intern(), new Class[]{String.class}).invokeStatic(propertyName);
        // A failed invocation yields null rather than an exception, and DeviceIdHelper treats that
        // null like an empty value.
        return result.success ? (String) result.value : null;
    }
}
