/*
 * Adds a fixed sequence of 48 Flutter plugin instances to the given engine's plugin registry, one
 * after another in source order. Each addition sits in its own try/catch, so an Exception raised
 * while building a plugin or while the engine attaches it is logged and the remaining plugins are
 * still added. The only state the blocks share is the log tag computed once at the start of
 * registerWith. Nothing is returned, so the log is the only record of which additions failed.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.talralin.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.FirstRegisteredPlugin;
import unnamed.SecondRegisteredPlugin;
import unnamed.ThirdRegisteredPlugin;
import unnamed.FifthRegisteredPlugin;
import unnamed.SixthRegisteredPlugin;
import unnamed.SeventhRegisteredPlugin;
import unnamed.EighthRegisteredPlugin;
import unnamed.MethodChannelPlugin;
import unnamed.TwelfthRegisteredPlugin;
import unnamed.FlutterImageCompressPlugin;
import unnamed.FifteenthRegisteredPlugin;
import unnamed.SeventeenthRegisteredPlugin;
import unnamed.ImageCropperPlugin;
import unnamed.TwentyFourthRegisteredPlugin;
import unnamed.JustAudioPlugin;
import unnamed.TwentySeventhRegisteredPlugin;
import unnamed.ThirtiethRegisteredPlugin;
import unnamed.ThirtyFirstRegisteredPlugin;
import unnamed.ThirtyThirdRegisteredPlugin;
import unnamed.ThirtyFourthRegisteredPlugin;
import unnamed.PhotoManagerPlugin;
import unnamed.ThirtySixthRegisteredPlugin;
import unnamed.RecordPlugin;
import unnamed.ThirtyEighthRegisteredPlugin;
import unnamed.ThirtyNinthRegisteredPlugin;
import unnamed.FortyFirstRegisteredPlugin;
import unnamed.FortySecondRegisteredPlugin;
import unnamed.FortyThirdRegisteredPlugin;
import unnamed.FortyFifthRegisteredPlugin;
import unnamed.FortySixthRegisteredPlugin;
import unnamed.FortyEighthRegisteredPlugin;

/**
 * Registers each plugin with the engine; a plugin that fails to register
 * is logged and skipped.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * Called with the engine that will own the plugins; each add hands that plugin to the engine's
   * registry in the order written here. A null flutterEngine does not escape as an exception:
   * every block throws NullPointerException at getPlugins(), which is an Exception, so the method
   * writes 48 error log entries and returns normally.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is decoded and interned once and reused by every log call below, so the decode for
    // the tag runs once per registerWith call rather than once per failure.
    String tag = StringDecoder.decode("").intern();
    try {
      // Construction and registration are in the same try, so a failure in the plugin's
      // constructor and a failure inside the engine's add are handled alike.
      flutterEngine.getPlugins().add(new FirstRegisteredPlugin());
    } catch(Exception e){
      // The message is decoded only on this failure path, so a run in which every plugin registers
      // pays no decode cost for messages. Because each block passes the same literal, the attached
      // exception and its stack trace are what tell one failed plugin from another.
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    // Only Exception is caught. An Error, such as a linkage error raised when the new expression
    // cannot load a plugin class, is not handled by any of these catch blocks. It leaves
    // registerWith, and the plugins after that point are never added.
    try {
      flutterEngine.getPlugins().add(new SecondRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // Library plugins and the numbered unnamed plugins are interleaved, and the engine receives
      // them in exactly this order. Moving a block changes which plugins are already registered
      // when a later one is attached.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FifthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new SixthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventhRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new EighthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // The instance is created inline and held only by the engine's registry after add, so this
      // class keeps no reference to any plugin it registers.
      flutterEngine.getPlugins().add(new MethodChannelPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new TwelfthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterImageCompressPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FifteenthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new SeventeenthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // This block and the next are independent. If this plugin throws while being added,
      // FlutterOpenimSdkPlugin is still attempted in the following block.
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // A failure here is logged like any other. The plugins after it are still added, even if
      // they rely on what this one provides.
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ImageCropperPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentyFourthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new JustAudioPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new TwentySeventhRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // Each plugin is a fresh instance per registerWith call. Calling the method again on the
      // same engine adds new instances of every class, and how duplicates are treated is left to
      // the engine's registry.
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtiethRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyFirstRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyThirdRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyFourthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new PhotoManagerPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtySixthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new RecordPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyEighthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirtyNinthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // The same pattern holds for every block: catch, log with the shared tag, continue. A block
      // added later should keep its own try/catch so that one failure cannot skip the ones after
      // it.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFirstRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FortySecondRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyThirdRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FortyFifthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      flutterEngine.getPlugins().add(new FortySixthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // Each catch swallows the exception after logging, so the caller cannot tell from the
      // method's outcome whether this or any other plugin failed to register.
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
    try {
      // This is the last of the 48 blocks. After it the method returns normally however many
      // earlier additions failed, so a caller that needs a plugin must check the engine's registry
      // itself.
      flutterEngine.getPlugins().add(new FortyEighthRegisteredPlugin());
    } catch(Exception e){
      Log.e(tag, StringDecoder.decode("").intern() , e);
    }
  }
}
