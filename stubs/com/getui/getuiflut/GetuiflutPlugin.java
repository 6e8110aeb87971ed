// Stand-in for the third-party Flutter plugin getuiflut (an AAR, not on Maven Central): it opens its method
// channel, hands the app's calls to the push SDK's com.igexin.sdk.PushManager, and calls the Dart side back
// with what the push core broadcasts to the app (client id, online state, messages, clicks, command results).
package com.getui.getuiflut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushServiceClient;
import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class GetuiflutPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "getuiflut";
    private MethodChannel channel;
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Map<String, Object> values = new HashMap<String, Object>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                values.put(key, value instanceof String || value instanceof Number || value instanceof Boolean
                        ? value : String.valueOf(value));
            }
            switch (extras.getInt(PushServiceClient.KEY_ACTION)) {
                case PushServiceClient.ACTION_CLIENT_ID:
                    channel.invokeMethod("onReceiveClientId", extras.getString(PushServiceClient.KEY_CLIENT_ID));
                    break;
                case PushServiceClient.ACTION_ONLINE_STATE:
                    channel.invokeMethod("onReceiveOnlineState", extras.getBoolean(PushServiceClient.KEY_ONLINE));
                    break;
                case PushServiceClient.ACTION_PAYLOAD:
                    channel.invokeMethod("onReceivePayload", values);
                    break;
                case PushServiceClient.ACTION_NOTIFICATION_CLICKED:
                    channel.invokeMethod("onNotificationMessageClicked", values);
                    break;
                case PushServiceClient.ACTION_COMMAND_RESULT:
                    channel.invokeMethod("onReceiveCommandResult", values);
                    break;
                default:
                    channel.invokeMethod("onReceiveBroadcast", values);
                    break;
            }
        }
    };

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        IntentFilter filter = new IntentFilter(PushServiceClient.ACTION_MESSAGE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        context.unregisterReceiver(receiver);
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        PushManager push = PushManager.getInstance();
        switch (call.method) {
            case "initGetuiSdk":
                push.initialize(context);
                result.success(null);
                break;
            case "getClientId":
                result.success(push.getClientid(context));
                break;
            case "getVersion":
                result.success(push.getVersion(context));
                break;
            case "bindAlias":
                result.success(push.bindAlias(context, (String) call.argument("alias"), (String) call.argument("sn")));
                break;
            case "unbindAlias":
                result.success(push.unBindAlias(context, (String) call.argument("alias"),
                        Boolean.TRUE.equals(call.argument("isSelf")), (String) call.argument("sn")));
                break;
            default:
                // turnOffPush, setBadge, sendMessage, setSilentTime, ...: a command Bundle for the push service
                Bundle command = new Bundle();
                command.putString(StringDecoder._se_v1("").intern(), call.method);
                if (call.arguments instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) call.arguments).entrySet()) {
                        Object v = e.getValue();
                        if (v instanceof Integer) {
                            command.putInt(String.valueOf(e.getKey()), (Integer) v);
                        } else if (v instanceof Boolean) {
                            command.putBoolean(String.valueOf(e.getKey()), (Boolean) v);
                        } else if (v != null) {
                            command.putString(String.valueOf(e.getKey()), String.valueOf(v));
                        }
                    }
                }
                push.sendCommand(context, command);
                result.success(null);
                break;
        }
    }
}
