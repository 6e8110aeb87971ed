/*
 * Turns content and document-tree URIs into file-system paths and names, and copies URI content
 * into the app cache directory. getFullPathFromTreeUri reads a document id below API 30 when the
 * URI's authority matches. Otherwise it joins a storage-volume root with the path inside the tree.
 * That root is found by getVolumeId, then getStorageVolumePath, then getVolumePath, which use
 * reflection. copyToCache uses getFileName to name the cache file and checks it with
 * isInsideDirectory. It optionally reads the bytes back through readFileInto and fills a
 * CachedFile.Builder. Most methods catch failures, then log them or return null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UriPathUtils {

    /**
     * Deletes only the direct entries of a directory under the cache dir and ignores failed
     * deletes. When the directory is missing, listFiles gives null and the method still returns
     * true. It returns false only if an exception is thrown.
     */
    public static boolean clearCache(Context context) {
        try {
            File file = new File(context.getCacheDir() + StringDecoder.decode("").intern());
            File[] children = file.listFiles();
            if (children != null) {
                for (File deleteItem : children) {
                    deleteItem.delete();
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.toString());
            return false;
        }
    }


    /**
     * Reads a volume's root path through reflection. Below API 30 the getter's String result is
     * returned as is. From API 30 the getter returns a File, and its path is used. A null File or
     * any reflection failure yields null.
     */
    public static String getVolumePath(Class<?> volumeClass, Object volume) {
        try {
            if (Build.VERSION.SDK_INT < 30) {
                Method pathGetter = volumeClass.getMethod(StringDecoder.decode("").intern());
                return (String) pathGetter.invoke(volume);
            }
            Method fileGetter = volumeClass.getMethod(StringDecoder.decode("").intern());
            File f = (File) fileGetter.invoke(volume);
            if (f != null) {
                return f.getPath();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeDocumentPath(Uri documentTreeUri) {
        // The tree document id is split in two: the first piece names the volume and the second is
        // the path within it. When there is no second piece, the volume root, shown as a single
        // separator, is returned.
        String[] rootUri = DocumentsContract.getTreeDocumentId(documentTreeUri).split(StringDecoder.decode("").intern());
        if (rootUri.length >= 2 && rootUri[1] != null) {
            return rootUri[1];
        }

        return File.separator;
    }


    /**
     * Returns a display name from the content resolver when the scheme matches, and otherwise the
     * last segment of the URI path. A null scheme or path throws inside the try, so the method
     * logs and returns whatever result it had, possibly null.
     */
    public static String getFileName(Uri uri, Context context) {
        String result = null;
        final String columnName = StringDecoder.decode("").intern();
        try {
            if (uri.getScheme().equals(StringDecoder.decode("").intern())) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{columnName}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                    }
                } finally {
                    // Closing in finally releases the cursor even when the column lookup throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (result == null) {
                result = uri.getPath();
                // For a path such as "/a/b/c.txt" the cut is at the last slash, which leaves
                // "c.txt". A path without a slash is kept whole.
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.toString());
        }
        return result;
    }

    public static String getFullPathFromTreeUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // This legacy branch reads the document id as relative to the public Downloads directory:
        // one fixed id means the directory itself, and ids matching a pattern become Downloads
        // plus the display name.
        if (Build.VERSION.SDK_INT < 30 && matchesAuthority(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String externalStorage = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
            ).getPath();

            if (docId.equals(StringDecoder.decode("").intern())) {
                return externalStorage;
            }

            if (docId.matches(StringDecoder.decode("").intern())) {
                String subFile = getFileName(uri, context);
                return externalStorage + StringDecoder.decode("").intern() + subFile;
            }

            if (docId.startsWith(StringDecoder.decode("").intern())) {
                String[] splits = docId.split(StringDecoder.decode("").intern());
                // The second piece after splitting is returned as the full path.
                return splits[1];
            }

            return null;
        }

        // Otherwise the path is built from the volume root plus the path inside the tree. An
        // unknown volume gives just the separator.
        String volumePath = getStorageVolumePath(getVolumeId(uri), context);
        if (volumePath == null) {
            return File.separator;
        } else {
            // Trailing separators are trimmed from both parts so the join adds exactly one. For
            // example, "/storage/X/" and "Music/" become "/storage/X/Music". A tree path of "/"
            // trims to empty, and only the volume root is returned.
            if (volumePath.endsWith(File.separator)) {
                volumePath = volumePath.substring(0, volumePath.length() - 1);
            }

            String documentPath = getTreeDocumentPath(uri);
            if (documentPath.endsWith(File.separator)) {
                documentPath = documentPath.substring(0, documentPath.length() - 1);
            }

            if (documentPath.length() > 0) {
                if (documentPath.startsWith(File.separator)) {
                    return volumePath + documentPath;
                } else {
                    return volumePath + File.separator + documentPath;
                }
            } else {
                return volumePath;
            }
        }
    }

    /**
     * Maps file extensions to MIME types. null or empty input gives null. Unknown extensions are
     * logged and skipped, so the array can be shorter than the list, or empty.
     */
    public static String[] getMimeTypes(ArrayList<String> extensionList) {
        if (extensionList == null || extensionList.isEmpty()) {
            return null;
        }

        ArrayList<String> mimeTypes = new ArrayList<>();

        for (int index = 0; index < extensionList.size(); ++index) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionList.get(index));

            if (mimeType == null) {
                Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + extensionList.get(index) + StringDecoder.decode("").intern());
            } else {
                mimeTypes.add(mimeType);
            }
        }

        Log.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + mimeTypes);
        return mimeTypes.toArray(new String[0]);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getVolumeId(Uri documentTreeUri) {
        // The volume id is the first piece of the tree document id. null comes back only when the
        // split yields no pieces.
        String[] rootUri = DocumentsContract.getTreeDocumentId(documentTreeUri).split(StringDecoder.decode("").intern());
        if (rootUri.length > 0) {
            return rootUri[0];
        }

        return null;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getStorageVolumePath(String volumeId, Context context) {
        try {
            final StorageManager storageManager = (StorageManager) context.getSystemService(StringDecoder.decode("").intern());
            Class<?> volumeClass = Class.forName(StringDecoder.decode("").intern());

            Method listMethod = storageManager.getClass().getMethod(StringDecoder.decode("").intern());
            Method idMethod = volumeClass.getMethod(StringDecoder.decode("").intern());
            Method flagMethod = volumeClass.getMethod(StringDecoder.decode("").intern());
            Object result = listMethod.invoke(storageManager);

            if (result == null) {
                return null;
            }

            // The list comes back from invoke as a plain Object, so java.lang.reflect.Array reads
            // its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object volume = Array.get(result, i);
                final String currentVolumeId = (String) idMethod.invoke(volume);
                final Boolean flag = (Boolean) flagMethod.invoke(volume);

                if (flag != null && flag && StringDecoder.decode("").intern().equals(volumeId)) {
                    return getVolumePath(volumeClass, volume);
                }

                if (currentVolumeId != null && currentVolumeId.equals(volumeId)) {
                    return getVolumePath(volumeClass, volume);
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    public static boolean matchesAuthority(Uri uri) {
        final String authority = uri.getAuthority();
        // Calling equals on the constant makes a null authority give false instead of throwing.
        return StringDecoder.decode("").intern().equals(authority);
    }

    /**
     * Reads the whole file into a buffer sized by its length with one read call, then passes the
     * buffer to the builder. If opening or reading fails, the error is logged and the buffer is
     * still set, holding zeros.
     */
    public static void readFileInto(File filePath, CachedFile.Builder builder) {
        String tag = StringDecoder.decode("").intern();

        try {
            byte[] b = new byte[(int) filePath.length()];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(filePath));
                buf.read(b, 0, b.length);
                buf.close();
            } catch (FileNotFoundException e) {
                Log.e(tag, StringDecoder.decode("").intern() + e.getMessage(), null);
            } catch (IOException e) {
                Log.e(tag, StringDecoder.decode("").intern() + e.getMessage(), null);
            }
            builder.setContent(b);
        } catch (Exception e) {
            Log.e(tag, StringDecoder.decode("").intern() + e.toString() + StringDecoder.decode("").intern());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator stops a sibling such as "/cacheX/f" from matching "/cache". Any IOException counts
     * as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the URI's bytes into a file in the cache directory and describes the copy as a
     * CachedFile. It returns null if the target would fall outside the cache or if copying fails.
     */
    public static CachedFile copyToCache(Context context, Uri uri, boolean readContents) {
        String tag = StringDecoder.decode("").intern();

        Log.i(tag, StringDecoder.decode("").intern() + uri.toString());

        CachedFile.Builder builder = new CachedFile.Builder();

        String fnData = getFileName(uri, context);

        // When no display name is found, the current time in milliseconds serves as the file name.
        String path = context.getCacheDir().getAbsolutePath() + StringDecoder.decode("").intern() + (fnData != null ? fnData : System.currentTimeMillis());

        File out = new File(path);
        // Rejects names that would resolve outside the cache, for example ones containing "..".
        if (!isInsideDirectory(context.getCacheDir(), out)) {
            return null;
        }
        // An existing file is deleted first. If that delete fails, no copy is made and the
        // existing file's path and size are reported.
        if (!out.exists() || out.delete()) {
            out.getParentFile().mkdirs();
            FileOutputStream filestream = null;
            InputStream inputStream = null;
            try {
                filestream = new FileOutputStream(path);
                try {
                    BufferedOutputStream bufferOutStream = new BufferedOutputStream(filestream);

                    inputStream = context.getContentResolver().openInputStream(uri);

                    byte[] b = new byte[8192];
                    int length;
                    // read returns -1 at end of stream. Each pass copies up to 8192 bytes.
                    while ((length = inputStream.read(b)) >= 0) {
                        bufferOutStream.write(b, 0, length);
                    }
                    bufferOutStream.flush();
                } finally {
                    if (inputStream != null) inputStream.close();
                    // sync forces the written bytes to storage before the stream is closed.
                    filestream.getFD().sync();
                    filestream.close();
                }
            } catch (Exception e) {
                // A failed copy removes the partial file. Closing a stream that was never opened
                // throws NullPointerException, which is caught, and both paths log and return
                // null.
                out.delete();
                try {
                    filestream.close();
                } catch (IOException | NullPointerException closeError) {
                    Log.e(tag, StringDecoder.decode("").intern() + e.getMessage(), null);
                    return null;
                }
                Log.e(tag, StringDecoder.decode("").intern() + e.getMessage(), null);
                return null;
            }
        }

        Log.d(tag, StringDecoder.decode("").intern() + path);

        // The bytes are loaded into memory only on request. Otherwise the result carries just the
        // path, name, URI and size.
        if (readContents) {
            readFileInto(out, builder);
        }

        builder.setPath(path);
        builder.setName(fnData);
        builder.setUri(uri);
        builder.setSize((long) Long.parseLong(String.valueOf(out.length())));

        CachedFile cacheFile = builder.build();

        return cacheFile;
    }
}
