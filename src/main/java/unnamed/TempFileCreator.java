/*
 * Singleton that names a file in the app cache directory after a random UUID. It only builds the
 * File object and does not create anything on disk.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class TempFileCreator {

    public static final TempFileCreator INSTANCE =
            new TempFileCreator();

    public final File createTempFile(Context context) {
        // Throws when context is null, before any file path is built.
        Intrinsics.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        String str = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(str, StringDecoder._se_v1("").intern());
        return new File(context.getCacheDir(), str);
    }
}
