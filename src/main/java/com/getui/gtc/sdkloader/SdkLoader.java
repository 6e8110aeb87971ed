/*
 * Finds a manifest service whose class extends a given class, and loads an SDK through
 * GtPushInterface on its own HandlerThread. The constructor starts the thread and its handler.
 * sendToHandler packs five strings into a Bundle and posts them as message 0, and the handler
 * calls loadSdk with that bundle and reports the boolean through ServiceCallback. The thread quits
 * after the first message, so each SdkLoader handles one load.
 */
package com.getui.gtc.sdkloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.GtPushInterface;

import com.getui.gtc.log.LogUtil;

/**
 * sdk 加载器
 */
public final class SdkLoader {

    /**
     * Static cache filled on the first call and reused by every later call in the process,
     * whatever context is passed.
     */
    private static PackageInfo packageInfo = null;

    public GtPushInterface pushInterface;

    public Handler handler;

    /**
     * 检测加载服务信息
     */
    public static Pair<ServiceInfo, Class> findServiceInfo(Context context, final Class cls) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SERVICES);
            }
            ServiceInfo[] serviceInfo = packageInfo.services;
            // With no services declared, the method falls through and returns a pair of nulls.
            if ((serviceInfo != null) && (serviceInfo.length > 0)) {
                for (ServiceInfo sevice : serviceInfo) {
                    try {
                        Class gtService = Class.forName(sevice.name);
                        // A service whose class is exactly cls is skipped; only subclasses match.
                        if (gtService != cls) {
                            boolean isLoadSdkService = false;
                            Class temp = gtService;
                            // 最多向上检查5层父类
                            int loopCount = 5;
                            // Checks the service class and up to four ancestors. Example: if cls
                            // is the grandparent, level 0 and level 1 fail and level 2 matches. A
                            // null cls matches nothing.
                            while (temp != null && cls != null && loopCount > 0) {
                                if (temp == cls) {
                                    isLoadSdkService = true;
                                    break;
                                }
                                if (temp.getSuperclass() != null) {
                                    temp = temp.getSuperclass();
                                    loopCount--;
                                } else {
                                    break;
                                }
                            }
                            if (isLoadSdkService) {
                                return Pair.create(sevice, gtService);
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.Holder.getInstance().logger
                    .e(
                            StringDecoder
                                    ._se_v1("")
                                    .intern(), e);
        }
        // Returned when no service matches or the lookup throws.
        return Pair.create(null, null);
    }

    /**
     * 将参数通过handler发送出去
     */
    public final void sendToHandler(String prop, String classNam, String dataDir,
                                    String nativeLibDir, String gtiLastVersion) {
        Bundle data = new Bundle();
        data.putString(StringDecoder
                ._se_v1("")
                .intern(), prop);
        data.putString(StringDecoder
                ._se_v1("")
                .intern(), classNam);
        data.putString(StringDecoder
                ._se_v1("")
                .intern(), dataDir);
        data.putString(
                StringDecoder._se_v1("")
                        .intern(), nativeLibDir);
        data.putString(StringDecoder
                ._se_v1("")
                .intern(), gtiLastVersion);
        Message msg = Message.obtain();
        msg.setData(data);
        // 0 requests a load; the handler treats a negative what as a request to report false
        // without loading.
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    public SdkLoader(GtPushInterface pushInterface, ServiceCallback callback) {
        // The one-argument constructor starts the thread first. pushInterface is assigned
        // afterwards, and any message handled while it is null throws inside the try and is
        // reported as false.
        this(callback);
        this.pushInterface = pushInterface;
    }

    /**
     * 创建handler线程，收到参数后加载SDK
     *
     * @param callback 回调接口
     */
    public SdkLoader(final ServiceCallback callback) {
        final HandlerThread thread = new HandlerThread(StringDecoder
                ._se_v1("")
                .intern());
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // A negative what reports false and returns early, skipping thread.quit, so
                    // the thread keeps running.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return;
                    }
                    Bundle bundle = msg.getData();
                    // loadSdk receives the Bundle built by sendToHandler; its boolean is passed on
                    // unchanged.
                    boolean result = pushInterface.loadSdk(bundle);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    LogUtil.warn(e);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
                // Reached after a load attempt, whether it succeeded or failed. Messages sent
                // after this are not handled.
                thread.quit();
            }
        };
    }
}
