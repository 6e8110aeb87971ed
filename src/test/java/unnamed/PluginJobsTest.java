package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.ryanheise.just_audio.AudioPlayer;
import com.weltador.openfile.MainActivity;
import com.yalantis.ucrop.UCrop;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The jobs of the app's plugin handlers, each reached from MainActivity's start through its plugin's channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginJobsTest {
    private static final String NOT_IMPLEMENTED = "notImplemented";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = activity.getFlutterEngine();
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
    }

    /** What Dart gets back: the value, "error:code", or NOT_IMPLEMENTED; the list gets every later reply too. */
    private List<Object> send(String channel, String method, Object arguments) {
        final List<Object> replies = new ArrayList<>();
        new MethodChannel(engine.getDartExecutor().getDartSide(), channel).invokeMethod(method, arguments, recorder(replies));
        return replies;
    }

    private Object call(String channel, String method, Object arguments) {
        List<Object> replies = send(channel, method, arguments);
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static MethodChannel.Result recorder(final List<Object> replies) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error:" + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add(NOT_IMPLEMENTED);
            }
        };
    }

    private <T> T plugin(Class<T> type) {
        return type.cast(engine.getPlugins().get(type.asSubclass(io.flutter.embedding.engine.plugins.FlutterPlugin.class)));
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static BitmapFactory.Options bounds(byte[] image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        return options;
    }

    @Test
    public void justAudioPlayerRegistry() {
        Map<String, Object> init = new HashMap<>();
        init.put("id", "p1");
        // AudioPlayerManager.onMethodCall matches method names that are hidden (""): every call ends in notImplemented.
        assertEquals(NOT_IMPLEMENTED, call(JustAudioPlugin.CHANNEL, "init", init));
        AudioPlayerManager manager = plugin(JustAudioPlugin.class).manager;
        AudioPlayer player = new AudioPlayer(activity, engine.getDartExecutor(), "p1", null, null, false);
        manager.players.put("p1", player);
        controller.pause().stop().destroy();
        assertTrue(player.isDisposed());
        assertTrue(manager.players.isEmpty());
    }

    @Test
    public void audioRecording() throws Exception {
        final List<Object> events = new ArrayList<>();
        engine.getDartExecutor().getDartSide().setMessageHandler(RecordPlugin.EVENTS, (message, reply) -> events.add(((Object[]) message)[1]));
        call(RecordPlugin.EVENTS, "listen", null);
        // The record method names are hidden (""), so the channel's calls end in notImplemented ...
        assertEquals(NOT_IMPLEMENTED, call(RecordPlugin.CHANNEL, "hasPermission", null));
        // ... and the handler's branch targets are reached through the handler the plugin made.
        AudioRecorderHandler handler = plugin(RecordPlugin.class).handler;
        List<Object> permission = new ArrayList<>();
        handler.checkPermission(recorder(permission));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList((Object) true), permission);

        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 16384 : -16384);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return sizeInShorts;
            }
        });
        String path = new File(activity.getCacheDir(), "take.wav").getPath();
        handler.recorder = handler.createRecorder("wav");
        handler.recorder.start(path, "wav", 0, 8000, 1, null);
        handler.sendEvent(1);
        Thread.sleep(50);
        handler.recorder.pause();
        handler.sendEvent(0);
        assertTrue(handler.recorder.isPaused());
        handler.recorder.resume();
        Thread.sleep(50);
        Map<?, ?> amplitude = (Map<?, ?>) handler.recorder.getCurrentValue();
        assertEquals(-6.0, (Double) amplitude.get("current"), 0.1);
        assertEquals(path, handler.recorder.stop());
        handler.sendEvent(2);
        assertEquals(Arrays.asList((Object) 1, 0, 2), events);
        byte[] wav = Files.readAllBytes(new File(path).toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertTrue(wav.length > 44 + 1000);
        assertNull(handler.createRecorder("mp3"));
    }

    @Test
    public void imageCrop() throws IOException {
        List<Object> crop = new ArrayList<>();
        // The crop arguments are read under hidden keys (""): the source path is null and startCrop stops there.
        assertThrows(NullPointerException.class, () -> new MethodChannel(engine.getDartExecutor().getDartSide(),
                ImageCropperPlugin.CHANNEL).invokeMethod("cropImage", new HashMap<>(), recorder(crop)));
        File cropped = new File(activity.getCacheDir(), "cropped.jpg");
        Files.write(cropped.toPath(), jpeg(10, 10));
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped)));
        assertEquals(Arrays.asList((Object) cropped.getPath()), crop);
        assertEquals(cropped.getPath(), call(ImageCropperPlugin.CHANNEL, "recoverImage", null));
        assertNull(call(ImageCropperPlugin.CHANNEL, "recoverImage", null));
    }

    @Test
    public void cropErrorAndCancelReachTheWaitingCall() {
        List<Object> crop = new ArrayList<>();
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getDartSide(), ImageCropperPlugin.CHANNEL);
        assertThrows(NullPointerException.class, () -> channel.invokeMethod("cropImage", new HashMap<>(), recorder(crop)));
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra("com.yalantis.ucrop.Error", new IllegalStateException("bad image")));
        assertThrows(NullPointerException.class, () -> channel.invokeMethod("cropImage", new HashMap<>(), recorder(crop)));
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Object) "error:", null), crop);
        assertNull(call(ImageCropperPlugin.CHANNEL, "recoverImage", null));
    }

    @Test
    public void compressedRecordingGoesThroughMediaRecorder() throws Exception {
        AudioRecorderHandler handler = plugin(RecordPlugin.class).handler;
        String path = new File(activity.getCacheDir(), "take.m4a").getPath();
        handler.recorder = handler.createRecorder("aacLc");
        handler.recorder.start(path, "aacLc", 128000, 44100, 2, null);
        assertTrue(handler.recorder.isRunning());
        handler.recorder.pause();
        assertTrue(handler.recorder.isPaused());
        handler.recorder.resume();
        assertEquals(path, handler.recorder.stop());
        assertFalse(handler.recorder.isRunning());
    }

    @Test
    public void batteryOptimisationResult() {
        List<Object> replies = send(FlutterBackgroundPlugin.CHANNEL, "disableBatteryOptimizations", null);
        assertTrue(replies.isEmpty());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        assertEquals(5672353, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList((Object) true), replies);
    }

    @Test
    public void imageCompression() throws IOException {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("list", jpeg(200, 100));
        arguments.put("minWidth", 50);
        arguments.put("minHeight", 40);
        arguments.put("quality", 80);
        arguments.put("format", 1);
        byte[] png = (byte[]) call(FlutterImageCompressPlugin.CHANNEL, "compressWithList", arguments);
        assertEquals("image/png", bounds(png).outMimeType);
        assertEquals(80, bounds(png).outWidth);
        assertEquals(40, bounds(png).outHeight);

        File source = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(source.toPath(), jpeg(200, 100));
        arguments.remove("list");
        arguments.put("path", source.getPath());
        arguments.put("format", 0);
        arguments.put("rotate", 90);
        byte[] rotated = (byte[]) call(FlutterImageCompressPlugin.CHANNEL, "compressWithFile", arguments);
        assertEquals("image/jpeg", bounds(rotated).outMimeType);
        assertEquals(40, bounds(rotated).outWidth);
        assertEquals(80, bounds(rotated).outHeight);
    }

    /** A MediaStore with one image, id 7, stored in a file. */
    public static class MediaProvider extends ContentProvider {
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (Arrays.asList(selectionArgs).contains("7")) {
                Object[] row = {7L, image.getPath(), 0L, 1700000000L, 640, 480, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                        "photo.jpg", 1700000100L, 90, "DCIM/Camera/", "image/jpeg"};
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void mediaAssetAndThumbnail() throws IOException {
        MediaProvider.image = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(MediaProvider.image.toPath(), jpeg(64, 48));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("id", 7);
        Map<?, ?> asset = (Map<?, ?>) call(PhotoManagerPlugin.CHANNEL, "getAsset", arguments);
        assertEquals("content://media/external/images/media/7", asset.get("uri"));
        assertEquals("DCIM/Camera/", asset.get("dirPath"));
        assertEquals("DCIM/Camera/", asset.get("relativePath"));
        assertEquals(640, asset.get("width"));
        assertEquals(480, asset.get("height"));
        assertEquals(1, asset.get("type"));
        assertEquals(1700000000L, asset.get("createDate"));
        assertEquals(1700000100L, asset.get("modifiedDate"));

        // The thumbnail options are read under hidden keys (""): one value stands for width, height, format, quality.
        Map<String, Object> option = new HashMap<>();
        option.put("", 1);
        arguments.put("option", option);
        byte[] thumb = (byte[]) call(PhotoManagerPlugin.CHANNEL, "getThumb", arguments);
        assertEquals("image/png", bounds(thumb).outMimeType);
        assertEquals(1, bounds(thumb).outWidth);
    }

    @Test
    public void filePickHelpers() throws IOException {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("allowedExtensions", new ArrayList<>(Arrays.asList("pdf", "png")));
        arguments.put("withData", true);
        List<Object> replies = send(FilePickerPlugin.CHANNEL, "pick", arguments);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"application/pdf", "image/png"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The cache path is joined with a hidden separator (""), so the copy lands outside the cache and is refused.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/document/report.pdf")));
        assertEquals(Arrays.asList((Object) null), replies);

        File leftover = new File(activity.getCacheDir(), "picked.pdf");
        try (FileOutputStream out = new FileOutputStream(leftover)) {
            out.write(1);
        }
        assertEquals(true, call(FilePickerPlugin.CHANNEL, "clear", null));
        assertFalse(leftover.exists());
    }

    private static byte[] nv21(BitMatrix matrix, boolean inverted) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (matrix.get(x, y) != inverted ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void barcodeHelpers() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("frame 42", BarcodeFormat.QR_CODE, 160, 120);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("bytes", nv21(matrix, false));
        arguments.put("width", 160);
        arguments.put("height", 120);
        arguments.put("rotation", 90);
        Map<?, ?> found = (Map<?, ?>) call(ThirtySixthRegisteredPlugin.CHANNEL, "decodeFrame", arguments);
        // ZxingResultMapper puts text, format and points under hidden keys (""): the points, put last, remain.
        assertEquals(1, found.size());
        assertTrue(((List<?>) found.get("")).size() >= 3);

        arguments.put("bytes", nv21(matrix, true));
        assertNull(call(ThirtySixthRegisteredPlugin.CHANNEL, "decodeFrame", arguments));
        arguments.put("inverted", true);
        assertNotNull(call(ThirtySixthRegisteredPlugin.CHANNEL, "decodeFrame", arguments));
    }
}
