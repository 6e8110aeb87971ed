/*
 * Builds and holds one process-wide push client by wrapping a default base client (region tag,
 * callback, response listener, pool size 1, two retries) in a push client with four threads,
 * verbose logging and enabled set to false. initInstance creates it with the caller's listener and
 * callback and registers a connectivity receiver that calls onNetworkConnected once the network is
 * connected. getInstance creates it with neither listener, callback nor receiver. Whichever of the
 * two runs first decides how the shared client is built, because every later call returns the
 * existing instance.
 */
package com.meizu.cloud.pushsdk.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.client.core.BaseClient;
import com.meizu.cloud.pushsdk.client.core.ClientCallback;
import com.meizu.cloud.pushsdk.client.core.ClientType;
import com.meizu.cloud.pushsdk.client.core.impl.DefaultClient;
import com.meizu.cloud.pushsdk.client.push.ClientOptions;
import com.meizu.cloud.pushsdk.client.push.BasePushClient;
import com.meizu.cloud.pushsdk.client.push.impl.DefaultPushClient;
import com.meizu.cloud.pushsdk.client.util.LogLevel;
import com.meizu.cloud.pushsdk.client.util.LogUtils;
import com.meizu.cloud.pushsdk.client.util.NetworkUtils;
import com.meizu.cloud.pushsdk.networking.http.ResponseListener;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushClientManager {

    /**
     * Shared by both entry points; created at most once, inside double-checked null tests under
     * the class lock.
     */
    private static BasePushClient instance;
    /**
     * Set on first registration; registerConnectivityListener returns early once it is non-null,
     * so at most one receiver is registered.
     */
    private static BroadcastReceiver receiver;

    /**
     * The receiver is registered only inside the null branch, so if getInstance created the
     * instance first, this call returns that instance without a listener, callback or connectivity
     * receiver.
     */
    public static BasePushClient initInstance(Context context, ResponseListener listener, ClientCallback callback){
        if(null == instance){
            synchronized(PushClientManager.class){
                if(null == instance){
                    instance = createClient(createBaseClient(context, listener, callback), null,context);
                    registerConnectivityListener(context,instance);
                }
            }
        }
        return instance;
    }

    /**
     * When useOptions is true, fresh ClientOptions are built and set on the instance on every
     * call, even if the instance already existed.
     */
    public static BasePushClient getInstance(Context context,boolean useOptions){
        if(null == instance){
            synchronized(PushClientManager.class){
                if(null == instance){
                    instance = createClient(createBaseClient(context, null,null), null,context);
                }
            }
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + useOptions);
        if(useOptions){
            ClientOptions options = createOptions(context);
            instance.setOptions(options);
        }
        return instance;
    }

    /**
     * The package code path of the given context is handed to the builder; both callers pass null
     * for options.
     */
    private static BasePushClient createClient(BaseClient baseClient, ClientOptions options,Context context){
        String myCodePath = context.getPackageCodePath();
        String namespace = StringDecoder._se_v1("").intern();
        BasePushClient.Builder builder = new BasePushClient.Builder(
                baseClient, namespace, myCodePath, context, DefaultPushClient.class)
                .logLevel(LogLevel.VERBOSE)
                .enabled(Boolean.FALSE)
                .options(options)
                .threadCount(4);
        return new DefaultPushClient(builder);
    }

    private static ClientOptions createOptions(Context context){
        return new ClientOptions.Builder().context(context).build();
    }

    /**
     * The tag depends only on MzSystemUtils.isOverseas, and the chosen tag is logged at error
     * level before it is returned.
     */
    private static String getRegionTag(){
        String regionTag;
        if(MzSystemUtils.isOverseas()){
            regionTag = StringDecoder._se_v1("").intern();
        } else {
            regionTag = StringDecoder._se_v1("").intern();
        }
        String regionTagLog = StringDecoder._se_v1("").intern() + regionTag;
        DebugLogger.e(StringDecoder._se_v1("").intern(), regionTagLog);
        return regionTag;
    }

    /**
     * The receiver holds the client passed in here; broadcasts received while not connected are
     * ignored.
     */
    private static void registerConnectivityListener(Context context,final BasePushClient client) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isConnected(context)) {
                    LogUtils.log(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(),
                            new Object[]{StringDecoder._se_v1("").intern()});
                    client.onNetworkConnected();
                }
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder._se_v1("").intern());
        // Registered on the context given to the first initInstance call and never unregistered in
        // this class.
        context.registerReceiver(receiver, filter);
    }

    /**
     * The batch size reuses the code of ClientType.DEFAULT, and the region tag is computed anew on
     * each call.
     */
    private static BaseClient createBaseClient(Context context, ResponseListener listener, ClientCallback callback){
        return new DefaultClient(new BaseClient.Builder(getRegionTag(), context, DefaultClient.class)
        .callback(callback)
        .responseListener(listener)
        .poolSize(1)
        .clientType(ClientType.DEFAULT)
        .batchSize(ClientType.DEFAULT.getCode())
        .retryCount(2));
    }

}
