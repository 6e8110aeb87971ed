package com.meizu.cloud.pushsdk.logging.reflect;

/** A class named by string, loaded once. */
public class ClassProvider {
    private final String className;
    private Class<?> targetClass;

    private ClassProvider(String className) {
        this.className = className;
    }

    public static ClassProvider of(String className) {
        return new ClassProvider(className);
    }

    public synchronized Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }

    public MethodInvoker method(String methodName, Class<?>... parameterTypes) {
        return new MethodInvoker(this, methodName, parameterTypes);
    }
}
