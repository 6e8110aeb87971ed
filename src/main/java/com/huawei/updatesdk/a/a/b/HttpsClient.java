/*
 * Sends a GZIP-compressed POST over HTTPS and reads the whole reply into a Response holding the
 * status code and body. post opens the connection through openConnection, which uses the
 * TrustedSocketFactory and strict hostname checking. It writes the compressed body, then reads the
 * input stream on 200 or the error stream otherwise, using a pooled buffer. The connection is
 * always disconnected and the streams closed before post returns or rethrows. The connection is
 * also kept in a field so disconnect can abort it, which means concurrent posts on one instance
 * overwrite each other's field.
 */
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

public class HttpsClient {
    /**
     * Set by post and read by disconnect; after post ends it still points at the already
     * disconnected connection.
     */
    private HttpURLConnection connection = null;

    // GZIP-compresses the request body; on a write error whatever was written so far is returned.
    private byte[] gzip(byte[] postBytes) {
        DataOutputStream dop = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The GZIP buffer size equals the input length. An empty body gives size 0, which
            // GZIPOutputStream rejects with IllegalArgumentException, and that leaves through the
            // Throwable branch.
            dop = new DataOutputStream(new GZIPOutputStream(bos, postBytes.length));
            dop.write(postBytes, 0, postBytes.length);
            dop.flush();
            if (dop != null) {
                try {
                    // close finishes the GZIP stream and writes its trailer into bos, so it must
                    // run before toByteArray; flush alone leaves the compressed data incomplete.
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
            // Any other failure is rethrown unchanged after the stream is closed.
            throw throwable;
        }
    }

    public static class Response {
        private String body;
        private int statusCode;

        /**
         * These static setters store the value and return it; post uses them to fill the Response.
         */
        public static int setStatusCode(Response response, int value) {
            response.statusCode = value;
            return value;
        }

        public static String setBody(Response response, String value) {
            response.body = value;
            return value;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        public String getBody() {
            return this.body;
        }
    }

    public static HttpsURLConnection openConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The cast throws ClassCastException if the URL is not HTTPS.
        HttpsURLConnection httpsConn = (HttpsURLConnection) new URL(url).openConnection();
        httpsConn.setSSLSocketFactory(TrustedSocketFactory.getInstance(context));
        // Apache's strict verifier requires the certificate names to match the requested host.
        httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsConn;
    }

    public Response post(String url, String sendContent, String encoding, String userAgent, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Response response = new Response();
        DataOutputStream output = null;
        BufferedInputStream in = null;
        try {
            this.connection = openConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            // The connect timeout is 5 seconds and the read timeout 10 seconds.
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            // The request method and three fixed headers come from decoded constants; only the
            // user agent comes from the caller.
            this.connection.setRequestMethod(StringDecoder.decode("").intern());
            this.connection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.connection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.connection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            this.connection.setRequestProperty(StringDecoder.decode("").intern(), userAgent);
            output = new DataOutputStream(this.connection.getOutputStream());
            // The body is encoded with the caller's charset and then gzipped. An unknown charset
            // throws UnsupportedEncodingException, an IOException, which goes through the cleanup
            // in the catch block.
            output.write(gzip(sendContent.getBytes(encoding)));
            output.flush();
            // getResponseCode sends the request and waits for the reply. getErrorStream can return
            // null when there is no error body, and then the first read throws IOException and the
            // catch path runs.
            int responseCode = this.connection.getResponseCode();
            Response.setStatusCode(response, responseCode);
            if (responseCode == 200) {
                in = new BufferedInputStream(this.connection.getInputStream());
            } else {
                in = new BufferedInputStream(this.connection.getErrorStream());
            }
            ByteAccumulator accumulator = new ByteAccumulator();
            byte[] buffer = BufferPool.getInstance().obtain();
            // Reads until -1, appending only the first len bytes each time, so leftover data from
            // an earlier, longer read is never copied.
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                accumulator.append(buffer, len);
            }
            // The buffer goes back to the pool only on this success path; after an exception it is
            // left to garbage collection.
            BufferPool.getInstance().recycle(buffer);
            Response.setBody(response, accumulator.getContent());
            // Same cleanup as the catch block: disconnect first, then close the output and input
            // quietly.
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(in);
            return response;
        } catch (Throwable throwable) {
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(in);
            throw throwable;
        }
    }

    /**
     * Lets another caller abort a running post; it does nothing before the first post.
     */
    public void disconnect() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
