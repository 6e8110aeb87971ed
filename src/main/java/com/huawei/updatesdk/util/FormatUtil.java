/*
 * Formats progress and sizes for display. Percentages are computed with rounding and a ceiling,
 * and file sizes are converted from bytes to megabytes and placed into a string resource looked up
 * by name.
 */
package com.huawei.updatesdk.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtil {

    public static int getPercent(long done, long total) {
        // A zero or negative total yields 0, which avoids division by zero.
        if (total <= 0) {
            return 0;
        }

        // Rounds to the nearest whole percent and caps the result at 100. For example, 2 of 3
        // gives 66.67 and then 67, and 150 of 100 gives 150, capped to 100.
        return Math.min((int) Math.round((double) done / total * 100.0), 100);
    }

    public static String formatPercent(int progress) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
        // The percent formatter multiplies by 100, so progress 45 becomes 0.45 and prints as 45
        // percent in the default locale's style.
        return percentFormat.format(progress / 100d);
    }

    public static String formatFileSize(Context context, long size) {
        String showString = StringDecoder.decode("").intern();

        if (size == 0) {
            return context.getString(ResourceUtil.lookupResourceId(context, showString),
                    StringDecoder.decode("").intern());
        }

        DecimalFormat df = null;
        // The thresholds are about 0.1 MB (1048576 / 10) and 0.01 MB (1048576 / 100). Each range
        // gets its own number pattern, and sizes at or below 10485 bytes fall through to fixed
        // text.
        if (size > 104857) {
            df = new DecimalFormat(StringDecoder.decode("").intern());
        } else if (size > 10485) {
            df = new DecimalFormat(StringDecoder.decode("").intern());
        }

        if (df != null) {
            // For example, 5242880 bytes becomes 5.0 before formatting.
            double fsize = size / 1048576d;//计算Mb
            return context.getString(ResourceUtil.lookupResourceId(context, showString), df.format(fsize));
        }
        return context.getString(ResourceUtil.lookupResourceId(context, showString),
                StringDecoder.decode("").intern());
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }
}
