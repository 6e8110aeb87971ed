/*
 * Downloads a resource asynchronously, decrypts it with a Base64 key and passes the text to a
 * FetchCallback. A failed request is retried up to three times with growing delays. The retries
 * are counted in one static retryCount shared by every fetch, and any response resets it. The
 * secret key is built from the decoded key bytes, and the IV from a digest of the same bytes,
 * before CryptTools decrypts the body.
 */
package com.getui.gtc.http2;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.LogUtil;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 下载加密文件
 */
public final class EncryptedFetcher {

    public interface FetchCallback {
        void onResult(String result);
    }

    /**
     * A single counter for every fetch in the process, so failures on one URL use up retries for
     * others. Access is not synchronized.
     */
    private static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    public static int incrementRetryCount() {
        // Post-increment, so this returns the value from before the increment.
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return retryCount;
    }

    public static void fetchAndDecrypt(final String url, final String key,
                                       final FetchCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .method(StringDecoder
                        ._se_v1("")
                        .intern())
                .tag(StringDecoder
                        ._se_v1("")
                        .intern())
                .build();
        HttpClientHolder.httpClient.newCall(request).enqueue(
                new Call.Callback() {
                    @Override
                    public final void onFailure(Call call, Exception e) {
                        LogUtil.warn(new StringBuilder(
                                StringDecoder
                                        ._se_v1("").intern()).append(
                                call.request().url())
                                .toString());
                        LogUtil.warn(e);
                        // A retry happens only while the counter is 0, 1 or 2. After three failed
                        // retries with no response in between, nothing more is tried and callback
                        // is never called.
                        if (getRetryCount() < 3) {
                            incrementRetryCount();
                            try {
                                // The delay is computed after the increment: 5000, 10000 and 15000
                                // ms for the first, second and third retry. It blocks the thread
                                // delivering onFailure, and an interrupt is ignored, so the retry
                                // still goes ahead.
                                Thread.sleep(getRetryCount() * 5000);
                            } catch (InterruptedException ee) {
                            }
                            fetchAndDecrypt(url, key, callback);
                        }
                    }

                    @Override
                    public final void onResponse(Call call, Response response) {
                        // Reset before decrypting, so a response that fails to decrypt still
                        // restores the full retry budget.
                        resetRetryCount();
                        byte[] encryptedData = response.getBody();
                        try {
                            // The same decoded bytes produce both the secret key and, through the
                            // digest, the IV, so one Base64 string fixes both.
                            byte bArr[] = Base64.decode(key, Base64.NO_WRAP);
                            SecretKey secKey = CryptTools
                                    .wrapperKey(StringDecoder._se_v1("").intern(), bArr);
                            IvParameterSpec ivps = new IvParameterSpec(
                                    CryptTools.digest(StringDecoder._se_v1("")
                                                    .intern(),
                                            bArr));
                            // The decrypted bytes are turned into a String using the platform
                            // default charset.
                            String content = new String(CryptTools.decrypt(
                                    StringDecoder._se_v1("")
                                            .intern(), secKey, ivps,
                                    encryptedData));
                            LogUtil.debug(new StringBuilder(
                                    StringDecoder
                                            ._se_v1("")
                                            .intern()).append(
                                    call.request().url()).append(
                                    StringDecoder
                                            ._se_v1("")
                                            .intern())
                                    .append(content).toString());
                            if (callback != null) {
                                callback.onResult(content);
                            }
                        } catch (Throwable e) {
                            // A decoding or decryption error is only logged: callback is not
                            // called and no retry follows.
                            LogUtil.warn(e);
                        }
                    }
                });
    }
}
