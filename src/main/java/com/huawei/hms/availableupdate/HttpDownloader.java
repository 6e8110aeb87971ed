/*
 * Downloads a URL over HTTPS into a caller's output stream, optionally asking for only a span of
 * bytes, and lets another thread cancel the copy. download opens the connection, sends the
 * request, checks the status and streams the body; the caller then calls close to disconnect. The
 * volatile state field is shared across threads: -1 after construction or close, 0 once
 * openConnection has configured an HTTPS connection, and 1 after cancel, which copyStream checks
 * after each write.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.Hc16f83c0;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TrustedSocketFactory;

public class HttpDownloader implements Downloader {

    /**
     * Set by openConnection and used by download and close. It is null when the URL does not open
     * an HTTPS connection.
     */
    public HttpsURLConnection connection;

    public volatile int state = -1;

    @Override
    public int download(String urlString, OutputStream outputStream,
            int range, int endPos, Context context) throws IOException, DownloadException {
        InputStream inputStream = null;
        try {
            openConnection(urlString, context);
            // A URL that gives no connection, or a non-HTTPS one, is reported as -1 rather than as
            // an exception.
            if (connection == null) {
                HMSLog.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(Hc16f83c0._se_v1("").intern());
            // For range 1000 and endPos 1999, the property value joins a prefix, 1000, a separator
            // and 1999. A range of 0 or below adds no property and asks for the whole body.
            if (range > 0) {
                connection.addRequestProperty(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern() + range
                    + Hc16f83c0._se_v1("").intern() + endPos);
            }
            int responseCode = connection.getResponseCode();
            // A partial request must get 206 and a full one 200. Any other code, such as 200 for a
            // partial request, is returned without reading the body, so the caller can decide what
            // to do.
            if ((range > 0 && responseCode != 206) || (range <= 0 && responseCode != 200)) {
                return responseCode;
            }
            inputStream = connection.getInputStream();
            copyStream(new BufferedInputStream(inputStream, 4096), outputStream);
            outputStream.flush();
            return responseCode;
        } finally {
            // Only the input stream is closed here; the connection stays open until close.
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void cancel() {
        // Can be called from any thread, since state is volatile; copyStream sees it after its
        // next write.
        state = 1;
    }

    // Copies until end of stream; stops with an exception once the download is cancelled
    public final void copyStream(InputStream inputStream, OutputStream outputStream)
        throws IOException, DownloadException {
        int len;
        byte[] buffer = new byte[4096];
        while (true) {
            len = inputStream.read(buffer);
            if (-1 == len) {
                break;
            }
            outputStream.write(buffer, 0, len);
            // The chunk just read is written before this check, so up to 4096 bytes can still
            // reach the output after cancel.
            if (state == 1) {
                throw new DownloadException(Hc16f83c0._se_v1("").intern());
            }
        }
    }

    public final void openConnection(String urlString, Context context) throws IOException {
        // An earlier connection that is still open is only logged; the new connection replaces it.
        if (state == 0) {
            HMSLog.e(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        }
        URL url = new URL(urlString);
        URLConnection urlConnection = url.openConnection();
        if (urlConnection == null) {
            HMSLog.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
            return;
        }
        if (urlConnection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) urlConnection;
            try {
                // Any of the listed socket factory failures becomes a single IOException, so
                // callers of download handle one exception type.
                TrustedSocketFactory factory = TrustedSocketFactory.getInstance(context);
                if (factory != null) {
                    connection.setSSLSocketFactory(factory);
                }
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException
                | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern() + e.getMessage());
                throw new IOException(Hc16f83c0._se_v1("").intern());
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Only the HTTPS path marks the state as connected.
            state = 0;
        } else {
            HMSLog.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
            this.connection = null;
        }
    }

    @Override
    public void close() {
        // Resetting to -1 also clears a cancel, so the same downloader can be used for another
        // download.
        state = -1;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
