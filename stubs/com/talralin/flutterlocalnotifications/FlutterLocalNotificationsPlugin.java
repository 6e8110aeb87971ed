// Stand-in for the third-party Flutter plugin flutter_local_notifications (an AAR, not on Maven Central): it attaches to the
// engine and offers no calls of its own.
package com.talralin.flutterlocalnotifications;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterLocalNotificationsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
