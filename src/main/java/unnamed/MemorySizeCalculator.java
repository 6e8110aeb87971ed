/*
 * Splits an app's memory budget between an array pool, a memory cache and a bitmap pool. Builder
 * gathers defaults and device facts (ActivityManager, screen size, SDK level), and build hands it
 * to the constructor, which computes all three sizes once into final fields. The memory class
 * times a fraction gives the total target. The array pool is taken off first; the cache and bitmap
 * pool are sized in whole screens of 4 bytes per pixel and scaled down together when they don't
 * fit.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public final class MemorySizeCalculator {
    public final Context context;
    public final int memoryCacheSize;
    public final int bitmapPoolSize;
    public final int arrayPoolSize;

    public MemorySizeCalculator(Builder builder) {
        this.context = builder.context;
        // Low-RAM devices get half of maxSizeBytes; with the default 4194304 that is 2097152
        // bytes.
        this.arrayPoolSize = isLowRamDevice(builder.activityManager) ? builder.maxSizeBytes / 2 : builder.maxSizeBytes;
        int calculateTargetSize = calculateTargetSize(builder.activityManager, builder.lowMemoryPoolFraction, builder.highMemoryPoolFraction);
        // Bytes for one full screen, for example 1080 x 1920 x 4 = 8294400; the product is
        // computed in int before it is widened to float.
        float width = builder.screenDimensions.getWidth() * builder.screenDimensions.getHeight() * 4;
        int targetBitmapPoolSize = Math.round(builder.bitmapPoolScreens * width);
        int targetMemoryCacheSize = Math.round(width * builder.memoryCacheScreens);
        int availableSize = calculateTargetSize - this.arrayPoolSize;
        int requestedSize = targetMemoryCacheSize + targetBitmapPoolSize;
        // Example: memory class 256, not low RAM, API 26+: the target is 268435456 x 0.4f =
        // 107374184, and subtracting 4194304 leaves 103179880. The cache (2 screens, 16588800)
        // plus the bitmap pool (1 screen, 8294400) fit, so both are kept.
        if (requestedSize <= availableSize) {
            this.memoryCacheSize = targetMemoryCacheSize;
            this.bitmapPoolSize = targetBitmapPoolSize;
        } else {
            // Scale both pools down to share the available size
            float bitmapPoolScreens = builder.bitmapPoolScreens;
            float memoryCacheScreens = builder.memoryCacheScreens;
            // Example: memory class 32 on a low-RAM API 26+ device: the target is 11072963, and
            // subtracting 2097152 leaves 8975811. With 0 bitmap screens, sizePerScreen is
            // 4487905.5, so the cache gets 8975811 and the bitmap pool gets 0.
            float sizePerScreen = availableSize / (bitmapPoolScreens + memoryCacheScreens);
            this.memoryCacheSize = Math.round(sizePerScreen * memoryCacheScreens);
            this.bitmapPoolSize = Math.round(sizePerScreen * builder.bitmapPoolScreens);
        }
        String tag = StringDecoder._se_v1("").intern();
        // Level 3 is Log.DEBUG; the message is built only when that level is enabled for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, StringDecoder._se_v1("").intern() + formatSize(this.bitmapPoolSize) + StringDecoder._se_v1("").intern() + formatSize(this.arrayPoolSize) + StringDecoder._se_v1("").intern() + formatSize(this.memoryCacheSize) + StringDecoder._se_v1("").intern() + (requestedSize > calculateTargetSize) + StringDecoder._se_v1("").intern() + formatSize(calculateTargetSize) + StringDecoder._se_v1("").intern() + builder.activityManager.getMemoryClass() + StringDecoder._se_v1("").intern() + isLowRamDevice(builder.activityManager));
        }
    }

    public final String formatSize(int size) {
        return Formatter.formatFileSize(this.context, size);
    }

    public static int calculateTargetSize(ActivityManager activityManager, float maxFraction, float lowRamFraction) {
        // A low-RAM device uses the third argument, and any other device uses the second; with the
        // Builder's fields that is 0.33 and 0.4 of the memory class in bytes.
        return Math.round(activityManager.getMemoryClass() * 1024 * 1024 * (isLowRamDevice(activityManager) ? lowRamFraction : maxFraction));
    }

    @TargetApi(19)
    public static boolean isLowRamDevice(ActivityManager activityManager) {
        return activityManager.isLowRamDevice();
    }

    public int getArrayPoolSize() {
        return this.arrayPoolSize;
    }

    public int getMemoryCacheSize() {
        return this.memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return this.bitmapPoolSize;
    }

    public static final class Builder {
        public ActivityManager activityManager;
        public final Context context;
        public float memoryCacheScreens;
        public float bitmapPoolScreens;
        public float lowMemoryPoolFraction;
        public float highMemoryPoolFraction;
        public int maxSizeBytes;
        public ScreenDimensions screenDimensions;
        /**
         * One screen on API 26 and later, four below it; this value becomes the default for
         * bitmapPoolScreens.
         */
        public static final int DEFAULT_ARRAY_POOL_MULTIPLIER = Build.VERSION.SDK_INT < 26 ? 4 : 1;

        public Builder(Context context) {
            this.context = context;
            this.memoryCacheScreens = 2.0f;
            this.bitmapPoolScreens = DEFAULT_ARRAY_POOL_MULTIPLIER;
            this.lowMemoryPoolFraction = 0.4f;
            this.highMemoryPoolFraction = 0.33f;
            this.maxSizeBytes = 4194304;
            // The cast on the next line requires this service to be an ActivityManager.
            Object systemService = context.getSystemService(StringDecoder._se_v1("").intern());
            this.activityManager = (ActivityManager) systemService;
            this.screenDimensions = new DisplayMetricsDimensions(context.getResources().getDisplayMetrics());

            // Low-RAM devices on API 26+ get no bitmap pool at all.
            if (Build.VERSION.SDK_INT >= 26 && MemorySizeCalculator.isLowRamDevice(this.activityManager)) {
                this.bitmapPoolScreens = 0.0f;
            }
        }

        public MemorySizeCalculator build() {
            return new MemorySizeCalculator(this);
        }
    }

    public static final class DisplayMetricsDimensions implements ScreenDimensions {
        public final DisplayMetrics metrics;

        public DisplayMetricsDimensions(DisplayMetrics displayMetrics) {
            this.metrics = displayMetrics;
        }

        @Override // unnamed.MemorySizeCalculator.ScreenDimensions
        public int getWidth() {
            return this.metrics.widthPixels;
        }

        @Override // unnamed.MemorySizeCalculator.ScreenDimensions
        public int getHeight() {
            return this.metrics.heightPixels;
        }
    }

    public interface ScreenDimensions {
        int getHeight();

        int getWidth();
    }
}
