/*
 * Decides through reflection whether vendor push is available. isManufacturePushSupported first
 * calls a static Context-taking method on ManufacturePushManager. If that lookup or call throws,
 * it builds an instance, calls a no-argument method only to log its answer, and returns false.
 * isSupportedByClass builds a class name around className, constructs it with the context, sets a
 * named field to the context, and returns the result of a no-argument boolean method.
 */
package com.igexin.push.helper;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 第三方厂商推送 SDK 支持情况检测工具。
 */
public final class PushSupportChecker {

    private static final String emptyText = "";

    /**
     * 检测厂商推送支持情况。
     *
     * @param context Android Context
     * @return 当前设备是否支持厂商推送
     */
    public static boolean isManufacturePushSupported(Context context) {
        String PREFIX = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();
        try {
            // 访问静态字段，确保类已初始化
            String managerTag = ManufacturePushManager.TAG;
            Method method = ManufacturePushManager.class.getDeclaredMethod(
                    StringDecoder._se_v1("").intern(), Context.class);
            method.setAccessible(true);
            // The null receiver means the target must be static; a non-Boolean result fails
            // unboxing and falls into the catch.
            boolean supported = (boolean) method.invoke(null, context);
            Log.i(TAG, PREFIX + supported);
            return supported;
        } catch (Exception e) {
            // 回退：通过实例调用检测方法，仅记录结果
            try {
                String managerTag = ManufacturePushManager.TAG;
                Object mgr = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
                Method m = ManufacturePushManager.class
                        .getDeclaredMethod(StringDecoder._se_v1("").intern());
                m.setAccessible(true);
                boolean supported = (boolean) m.invoke(mgr);
                Log.i(TAG, PREFIX + supported);
            } catch (Exception ignored) {}
            // The fallback answer is only logged; this path always returns false.
            return false;
        }
    }

    /**
     * 按类名检测推送 SDK 是否可用。
     *
     * @param context Android Context
     * @param className 推送类型标名
     * @return 推送 SDK 是否可用
     */
    public static boolean isSupportedByClass(Context context, String className) {
        String TAG = StringDecoder._se_v1("").intern().concat(String.valueOf(className));
        boolean checkResult = false;
        try {
            // The loaded class name is a decoded prefix, then className, then a decoded suffix.
            String clsName = new StringBuilder(StringDecoder._se_v1("").intern()).append(className)
                    .append(StringDecoder._se_v1("").intern()).toString();
            Class<?> toolCls = Class.forName(clsName);
            Constructor<?> ctor = toolCls.getConstructor(Context.class);
            Object toolInst = ctor.newInstance(context);
            // 注入 context 到工具类实例
            String CTX = StringDecoder._se_v1("").intern();
            Field ctxField = toolCls.getDeclaredField(CTX);
            // The field's original accessibility is saved and restored after the context is set.
            boolean ctxField_isAccessible = ctxField.isAccessible();
            ctxField.setAccessible(true);
            ctxField.set(toolInst, context);
            ctxField.setAccessible(ctxField_isAccessible);
            // 调用检测方法
            String CHECK_METHOD = StringDecoder._se_v1("").intern();
            Method checkMethod = toolCls.getDeclaredMethod(CHECK_METHOD);
            checkResult = (boolean) checkMethod.invoke(toolInst);
            Log.i(TAG, new StringBuilder(StringDecoder._se_v1("").intern()).append(className)
                    .append(StringDecoder._se_v1("").intern()).append(checkResult).toString());
        } catch (Throwable e) {
            // 任何失败都视为不支持
        }
        return checkResult;
    }
}
