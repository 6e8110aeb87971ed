package com.huawei.hms.framework.network.grs.d;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static final String TAG = "";

    /**
     * read asset file
     *
     * @param path path of file
     * @param context context of App
     * @return content of file
     */
    public static String readAssetFile(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        InputStream is = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Set the byte size
        int bufferSize = 1024 * 8;
        byte[] readBuffer = new byte[bufferSize];
        // Save the Asset Data got from reading.
        byte[] fileData = null;
        try {
            is = context.getAssets().open(path);

            // To hold the size, can read the file to the end.
            int tmpBufferSize = 0;

            // Read the Asset File until the end.
            while ((tmpBufferSize = is.read(readBuffer)) != -1) {
                // Write the read message into the ByteArrayOutputStream, then
                // the ByteArrayOutputStream can be used.
                byteArrayOutputStream.write(readBuffer, 0, tmpBufferSize);
            }

            byteArrayOutputStream.flush();

            fileData = byteArrayOutputStream.toByteArray();

            String charsetName = StringDecoder._se_v1("").intern();
            return new String(fileData, charsetName);
        } catch (IOException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), path);
            return "";
        } finally {
            IoUtils.closeSecure(byteArrayOutputStream);
            IoUtils.closeSecure(is);
        }
    }
}
