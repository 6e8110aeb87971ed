/*
 * Fetches IDC configuration over HTTP and applies it. A reply is base64-decoded and decrypted. The
 * resulting text is applied through the executor and written by ConfigWriter, and the expire time
 * is reset to 0. The static idcConfig array is then saved and turned into the IDC config URL.
 * Request errors, and exceptions while handling a reply, record the current time as the expire
 * time. idcConfig is static, so a reply saves whichever array the most recently built task set.
 */
package com.igexin.push.core.download;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.crypto.CryptoUtil;
import com.igexin.push.config.ConfigApplyTask;
import com.igexin.push.config.ConfigWriter;
import com.igexin.push.config.IdcSaveTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.dispatch.action.IdcUrlBuilder;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.net.task.HttpTask;

import org.json.JSONArray;

public final class IdcConfigTask extends HttpTask {

    // idc配置
    public static JSONArray idcConfig;

    /**
     * 构造，同时设置idcConfig
     * @param url 请求url
     * @param idcJSONArray idc配置信息
     */
    public IdcConfigTask(String url, JSONArray idcJSONArray) {
        super(url);
        setIdcConfig(idcJSONArray);
    }

    /**
     * 设置idcConfig
     * @param paramJSONArray idc配置信息
     */
    private static void setIdcConfig(JSONArray paramJSONArray) {
        // This is a shared static, so building another task overwrites it for every instance.
        idcConfig = paramJSONArray;
    }

    @Override
    public void onError(Exception e) {
        //记录失败时间
        ConfigStore.getInstance().setExpireTime(System.currentTimeMillis());
        // The log line is a decoded prefix followed by the exception text.
        PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            // A null reply does nothing: no config is applied and the expire time is left as it
            // was.
            if (response != null) {
                //decode出请求响应的结果数据
                String txt = new String(CryptoUtil.decrypt(Base64.decode(response, 0)));
                PushLog.log(StringDecoder._se_v1("").intern() + txt);
                //交给任务执行器应用配置
                SdkConfig sdkConfig = SdkConfig.getInstance();
                // Applying the config is handed to the executor, while the write to storage runs
                // here on the calling thread.
                TaskExecutor.getInstance().submit(new ConfigApplyTask(sdkConfig, txt), true, false);
                ConfigWriter.write(txt, true);

                // Zero marks success and replaces the failure timestamp that onError or the catch
                // below would set.
                ConfigStore.getInstance().setExpireTime(0L);

                //保存idc配置
                SdkConfig sdkConfig2 = SdkConfig.getInstance();
                // If idcConfig is null, the NullPointerException lands in the catch below, which
                // records the failure time.
                String str = idcConfig.toString();
                TaskExecutor.getInstance().submit(new IdcSaveTask(sdkConfig2, str), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcConfig));
            }
        } catch (Exception e) {
            //记录失败时间
            ConfigStore.getInstance().setExpireTime(System.currentTimeMillis());
            // The exception is rethrown after the timestamp is set, so the caller still sees the
            // failure.
            throw e;
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    public static final String EMPTY_STRING = "";

}
