package com.huawei.updatesdk.a.a.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.codec.ByteAccumulator;
import com.huawei.updatesdk.codec.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TrustedSocketFactory;

public class b {
    private HttpURLConnection a_4 = null;

    // GZIP-compresses the request body; on a write error whatever was written so far is returned.
    private byte[] a(byte[] postBytes) {
        DataOutputStream dop = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            dop = new DataOutputStream(new GZIPOutputStream(bos, postBytes.length));
            dop.write(postBytes, 0, postBytes.length);
            dop.flush();
            if (dop != null) {
                try {
                    dop.close();
                } catch (IOException e) {
                    com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
                }
            }
            return bos.toByteArray();
        } catch (IOException e) {
            com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
            if (dop != null) {
                try {
                    dop.close();
                } catch (IOException closeError) {
                    com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), closeError);
                }
            }
            return bos.toByteArray();
        } catch (Throwable throwable) {
            if (dop != null) {
                try {
                    dop.close();
                } catch (IOException closeError) {
                    com.huawei.updatesdk.a.a.SdkLog.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), closeError);
                }
            }
            throw throwable;
        }
    }

    public static class a {
        private String a;
        private int b;

        public static int a(a response, int value) {
            response.b = value;
            return value;
        }

        public static String a(a response, String value) {
            response.a = value;
            return value;
        }

        public int a() {
            return this.b;
        }

        public String b() {
            return this.a;
        }
    }

    public static HttpsURLConnection a(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection httpsConn = (HttpsURLConnection) new URL(url).openConnection();
        httpsConn.setSSLSocketFactory(TrustedSocketFactory.getInstance(context));
        httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsConn;
    }

    public a a(String url, String sendContent, String encoding, String userAgent, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        a response = new a();
        DataOutputStream output = null;
        BufferedInputStream in = null;
        try {
            this.a_4 = a(url, context);
            this.a_4.setDoInput(true);
            this.a_4.setDoOutput(true);
            this.a_4.setUseCaches(false);
            this.a_4.setConnectTimeout(5000);
            this.a_4.setReadTimeout(10000);
            this.a_4.setRequestMethod(StringDecoder.decode("").intern());
            this.a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.a_4.setRequestProperty(StringDecoder.decode("").intern(), userAgent);
            output = new DataOutputStream(this.a_4.getOutputStream());
            output.write(a(sendContent.getBytes(encoding)));
            output.flush();
            int responseCode = this.a_4.getResponseCode();
            a.a(response, responseCode);
            if (responseCode == 200) {
                in = new BufferedInputStream(this.a_4.getInputStream());
            } else {
                in = new BufferedInputStream(this.a_4.getErrorStream());
            }
            ByteAccumulator accumulator = new ByteAccumulator();
            byte[] buffer = BufferPool.getInstance().obtain();
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                accumulator.append(buffer, len);
            }
            BufferPool.getInstance().recycle(buffer);
            a.a(response, accumulator.getContent());
            HttpURLConnection connection = this.a_4;
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(in);
            return response;
        } catch (Throwable throwable) {
            HttpURLConnection connection = this.a_4;
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(in);
            throw throwable;
        }
    }

    public void a() {
        HttpURLConnection connection = this.a_4;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
