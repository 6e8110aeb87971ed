/*
 * Calls a no-argument method, named by a fixed string, on a fresh instance of a class named at
 * runtime, and returns its String or int result. Each method loads the class and makes its
 * declared constructors and the method accessible, so private ones work. It builds an instance
 * with the first declared constructor and invokes the method. Any Throwable is file-logged and the
 * default result, null or 0, is returned.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.log.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionLoader {

    /**
     * 通过反射加载String类型数据
     *
     * @param className 类名
     * @return 调用结果，失败时为 null
     */
    public static String invokeStringMethod(String className) {
        String ret = null;
        try {
            Class<?> mClass = Class.forName(className);
            Constructor<?>[] cons = mClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(cons, true);
            // The first declared constructor is called with no arguments, so a class whose first
            // constructor needs parameters fails into the catch.
            Constructor<?> cc = cons[0];
            Method method = mClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            Object invoke = method.invoke(cc.newInstance());
            ret = (String) invoke;
        } catch (Throwable t) {
            LogUtil.fileLog(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }

    /**
     * 通过反射加载int类型数字
     *
     * @param className 类名
     * @return int数字
     */
    public static int invokeIntMethod(String className) {
        int ret = 0;
        try {
            Class<?> mClass = Class.forName(className);
            Constructor<?>[] cons = mClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(cons, true);
            Constructor<?> cc = cons[0];
            Method method = mClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            Object invoke = method.invoke(cc.newInstance());
            // A null result fails during unboxing and a non-Integer fails the cast, both caught,
            // so the method returns 0.
            ret = (Integer) invoke;
        } catch (Throwable t) {
            LogUtil.fileLog(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }

    /**
     * 通过反射加载数据
     *
     * @param className 类名
     * @return 调用结果，失败时为 null
     */
    public static String invokeStringMethodWithLog(String className) {
        // Same steps and result as invokeStringMethod.
        String ret = null;
        try {
            Class<?> mClass = Class.forName(className);
            Constructor<?>[] cons = mClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(cons, true);
            Constructor<?> cc = cons[0];
            Method method = mClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            Object invoke = method.invoke(cc.newInstance());
            ret = (String) invoke;
        } catch (Throwable t) {
            LogUtil.fileLog(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }
}
