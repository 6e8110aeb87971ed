package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The photo library plugin: "getAsset" {id} reads a media row into an AssetEntity and answers its fields;
 * "getThumb" {id, option} answers the asset's thumbnail, encoded as the ImageEncodeOptions that option holds.
 */
public final class PhotoManagerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "photo_manager";
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.MIME_TYPE};

    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /** The asset with this id, or null. */
    private AssetEntity findAsset(long id) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), COLUMNS,
                MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int mediaType = cursor.getInt(6);
            int type = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? 1
                    : mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 2
                    : mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? 3 : 0;
            return new AssetEntity(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                    cursor.getInt(4), cursor.getInt(5), type, cursor.getString(7), cursor.getLong(8), cursor.getInt(9),
                    null, null, cursor.getString(10), cursor.getString(11));
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Number id = call.argument("id");
        AssetEntity asset = id != null ? findAsset(id.longValue()) : null;
        if ("getAsset".equals(call.method)) {
            if (asset == null) {
                result.success(null);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", asset.getId());
            map.put("path", asset.getPath());
            map.put("uri", asset.getUri().toString());
            map.put("dirPath", asset.getDirPath());
            map.put("relativePath", asset.getRelativePath());
            map.put("type", asset.getType());
            map.put("width", asset.getWidth());
            map.put("height", asset.height);
            map.put("duration", asset.getDuration());
            map.put("createDate", asset.getCreateDate());
            map.put("modifiedDate", asset.getModifiedDate());
            map.put("displayName", asset.getDisplayName());
            map.put("orientation", asset.getOrientation());
            result.success(map);
        } else if ("getThumb".equals(call.method)) {
            if (asset == null) {
                result.error("asset", "No asset " + id, null);
                return;
            }
            ImageEncodeOptions options = ImageEncodeOptions.FACTORY.fromMap(call.argument("option"));
            ContentResolver resolver = context.getContentResolver();
            try (InputStream in = resolver.openInputStream(asset.getUri())) {
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), options.getWidth(), options.getHeight(), true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(options.getFormat(), options.getQuality(), out);
                result.success(out.toByteArray());
            } catch (Exception e) {
                result.error("thumb", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }
}
