package com.weltador.openfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import com.getui.getuiflut.GetuiflutPlugin;
import com.igexin.sdk.PushService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The program's start: README's start command runs this class and prints what started. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersEveryPlugin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<FlutterPlugin> plugins = activity.getFlutterEngine().getRegisteredPlugins();
        System.out.println("Started " + activity.getPackageName() + "; registered " + plugins.size() + " plugins:");
        for (FlutterPlugin plugin : plugins) {
            System.out.println("  " + plugin.getClass().getName());
        }
        assertEquals(48, plugins.size());
        assertNotNull(activity.getFlutterEngine().getPlugins().get(GetuiflutPlugin.class));
        // As the app's Dart side does at start, it starts the Getui push client through its plugin.
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartSide(), GetuiflutPlugin.CHANNEL)
                .invokeMethod("initGetuiSdk", null);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        System.out.println("Getui plugin started the push service " + started.getComponent().getClassName());
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPluginThatFailsIsLoggedAndSkipped() {
        Context context = RuntimeEnvironment.getApplication();
        final FlutterEngine real = new FlutterEngine(context);
        FlutterEngine engine = new FlutterEngine(context) {
            @Override
            public PluginRegistry getPlugins() {
                return new PluginRegistry() {
                    @Override
                    public void add(FlutterPlugin plugin) {
                        if (plugin instanceof GetuiflutPlugin) {
                            throw new IllegalStateException("no push");
                        }
                        real.getPlugins().add(plugin);
                    }

                    @Override
                    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
                        return real.getPlugins().get(pluginClass);
                    }
                };
            }
        };
        ShadowLog.clear();
        GeneratedPluginRegistrant.registerWith(engine);
        assertEquals(47, real.getRegisteredPlugins().size());
        assertFalse(real.getRegisteredPlugins().stream().anyMatch(p -> p instanceof GetuiflutPlugin));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable instanceof IllegalStateException));
    }
}
