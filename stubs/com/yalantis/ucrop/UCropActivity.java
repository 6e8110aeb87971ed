// Stand-in for uCrop's UCropActivity (an AAR, not on Maven Central). It has no crop screen: it crops the
// input image at once to the centre of the requested aspect ratio, scales it to the maximum result size,
// writes it to the output Uri in the requested format, and returns that Uri (or the error) as its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        try {
            Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(extras.getParcelable(UCrop.EXTRA_INPUT_URI))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            float x = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X);
            float y = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
            ArrayList<AspectRatio> ratios = extras.getParcelableArrayList(UCrop.Options.ASPECT_RATIO_OPTIONS);
            if ((x <= 0 || y <= 0) && ratios != null && !ratios.isEmpty()) {
                AspectRatio ratio = ratios.get(extras.getInt(UCrop.Options.ASPECT_RATIO_SELECTED));
                x = ratio.x;
                y = ratio.y;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (x > 0 && y > 0) {
                width = Math.min(width, Math.round(height * x / y));
                height = Math.min(height, Math.round(width * y / x));
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            int maxWidth = extras.getInt(UCrop.EXTRA_MAX_SIZE_X);
            int maxHeight = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y);
            if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
                float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(extras.getString(UCrop.Options.COMPRESSION_FORMAT, "JPEG"));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format, extras.getInt(UCrop.Options.COMPRESSION_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
