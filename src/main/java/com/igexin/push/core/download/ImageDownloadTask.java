/*
 * Downloads an image with a GET request, decodes it to a Bitmap and writes it as a PNG under
 * PushGlobals.imageDir. The stored path is then written into one of two ActionConfig fields,
 * chosen by type. The callback receives the bean on success, or onFailure when decoding fails or
 * the request errors. Exceptions inside onResponse are caught there without calling the callback.
 */
package com.igexin.push.core.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.model.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.task.HttpTask;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloadTask extends HttpTask {

    /**
     * getType returns this value as the task type.
     */
    public static final int ACTION_ID = 65557;

    /**
     * Type 2 stores the path in ActionConfig.reason, and type 8 stores it in ActionConfig.result.
     */
    public static final int TYPE_ICON = 2;
    public static final int TYPE_BANNER = 8;

    private static final String EMPTY_STRING = "";

    /**
     * ActionBean对象
     */
    private BaseActionBean actionBean;

    /**
     * 文件名
     */
    private String fileName;
    /**
     * 类型
     */
    private int type;
    /**
     * 下载回调对象
     */
    private DownloadCallback callback;
    /**
     * 名称
     */
    private String name;

    public ImageDownloadTask(String url, String fileName, String name, BaseActionBean actionBean, int type, DownloadCallback callback) {
        super(url);
        this.actionBean = actionBean;
        this.name = name;
        this.type = type;
        this.callback = callback;
        this.fileName = fileName;
        // Sends the request as a GET instead of the default POST.
        isPost = false;
    }

    /**
     * 根据图片类型设置图片存储路径
     * @param imagePath 图片存储路径
     */
    private void setImagePath(String imagePath) {
        // actionBean is cast to ActionConfig only for types 2 and 8. Any other type leaves the
        // bean unchanged.
        switch (type) {
            case TYPE_ICON:
                ((ActionConfig) actionBean).reason = imagePath;
                break;
            case TYPE_BANNER:
                ((ActionConfig) actionBean).result = imagePath;
                break;
            default:
                break;
        }
    }

    /**
     * 创建图片存储文件夹
     */
    private static void createImageDirectory() {
        File dir = new File(PushGlobals.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void onError(Exception error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onResponse(byte[] response) {
        // Reset before any work, so an exception partway through leaves it false.
        succeeded = false;
        // The two decoded substrings are stripped from the stored fileName itself, so the field
        // keeps the cleaned name.
        try {
            //去除文件名中的指定字符
            fileName = fileName.replace(StringDecoder._se_v1("").intern(), (EMPTY_STRING)).replace(StringDecoder._se_v1("").intern(), (EMPTY_STRING));
            //创建目录
            File dir = new File(PushGlobals.imageDir);
            // Creates missing parent directories; the return value of mkdirs is not checked.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //拼接文件路径
            String imagePath = PushGlobals.imageDir + fileName + StringDecoder._se_v1("").intern();
            //转为Bitmap并写入文件
            FileOutputStream fos = new FileOutputStream(imagePath);
            // The output file is already open here, so a file is created even when decoding
            // returns null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
            if (bitmap != null) {
                // PNG is lossless, and Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                // The bitmap is not used after compress, so its pixel memory is freed right away.
                bitmap.recycle();
                //设置图片存储路径
                setImagePath(imagePath);
                // This is reached only after the file is written and the bean's path is set.
                succeeded = true;
            } else {
                fos.close();
                succeeded = false;
            }
            // With no callback, the result shows only in succeeded and in the bean's path field.
            if (callback != null) {
                if (succeeded) {
                    callback.onSuccess(actionBean);
                } else {
                    new Exception(StringDecoder._se_v1("").intern());
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getType() {
        return ACTION_ID;
    }

}
