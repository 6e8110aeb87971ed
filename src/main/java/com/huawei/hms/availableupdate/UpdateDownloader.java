/*
 * Downloads an update package to a local file, resuming a partial transfer when the saved record
 * matches the requested url, size and hash, and reports each outcome and progress step to one
 * listener as numeric codes. download checks the request, the storage state, the target file and
 * free space, then hands over to doDownload, which picks a fresh or resumed stream, runs the
 * transport and verifies the file hash. The stream from createProgressStream writes received
 * counts back into the shared progress record and forwards throttled progress to the listener.
 * cancel drops the listener before stopping the transport.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class UpdateDownloader implements ApkDownloader {

    /**
     * Read and written only through the synchronized setListener and notifyListener; while it is
     * null, callbacks are dropped.
     */
    public DownloadCallback listener;

    /**
     * Set by download before doDownload runs and passed to every callback, so early failures
     * report it as null or as a file from an earlier call.
     */
    public File targetFile;

    public final Downloader transport;

    /**
     * Kept per package: doDownload loads it, and the progress stream reads its received count as a
     * starting point and writes each reported count back.
     */
    public final UpdateRecord progressTracker;

    public final Context appContext;

    /**
     * Construct an UpdateDownloader object with specified context.
     *
     * @param context context
     */
    public UpdateDownloader(Context context) {
        this.transport = new HttpDownloader();
        this.progressTracker = new UpdateRecord();
        this.appContext = context.getApplicationContext();
    }


    public Context getContext() {
        return this.appContext;
    }

    public final PreallocatedFileOutputStream createProgressStream(File targetFile, int max, String packageName)
            throws IOException {
        return new PreallocatedFileOutputStream(targetFile, max) {
            public long updateTime;

            // Starts at the count already received, so a resumed stream reports running totals
            // rather than the bytes of this session only.
            public int length = UpdateDownloader.this.progressTracker.getReceived();

            {
                this.updateTime = 0;
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                super.write(b, off, len);
                this.length += len;
                // No further progress reports beyond 200 MB.
                if (this.length > 200 * 1024 * 1024) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Reports at most once a second; because updateTime starts at 0, the first write
                // reports at once.
                if (Math.abs(now - this.updateTime) > 1000) {
                    this.updateTime = now;
                    this.notifyProgress(this.length);
                }
                // The last chunk is reported even inside the one-second window, e.g. with max
                // 1000, reaching 1000 bytes 300 ms after the previous report; it is reported twice
                // if the timer fired on the same write.
                if (this.length == max) {
                    this.notifyProgress(this.length);
                }
            }

            public final void notifyProgress(int count) {
                UpdateDownloader.this.progressTracker.updateReceived(UpdateDownloader.this.getContext(), count,
                        packageName);
                UpdateDownloader.this.notifyListener(2100, count, max);
            }
        };
    }

    @Override
    public void cancel() {
        HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Clearing the listener first means callbacks raised while the transport stops are dropped
        // by notifyListener.
        this.setListener(null);
        this.transport.cancel();
    }

    public final synchronized void notifyListener(int rc, int count, int max) {
        if (this.listener != null) {
            this.listener.onDownloadProgress(rc, count, max, this.targetFile);
        }
    }

    public final synchronized void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void download(DownloadCallback downloadCallback, DownloadResult result) {
        Checker.checkNonNull(downloadCallback, StringDecoder._se_v1("").intern());
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        this.setListener(downloadCallback);
        // A missing or invalid request fails with 2201 and zero counts before any storage is
        // touched.
        if ((result == null) || (!result.isValid())) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            this.notifyListener(2201, 0, 0);
            return;
        }
        String state = Environment.getExternalStorageState();
        if (StringDecoder._se_v1("").intern().equals(state)) {
            String packageName = result.packageName;
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern());
                this.notifyListener(2201, 0, 0);
                return;
            }
            this.targetFile = UpdateProvider.getLocalFile(this.getContext(),
                    packageName + StringDecoder._se_v1("").intern());
            if (this.targetFile == null) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern());
                this.notifyListener(2204, 0, 0);
                return;
            }
            File parent = this.targetFile.getParentFile();
            // mkdirs returns false when the directory already exists, so isDirectory covers that
            // case.
            if (parent != null && (parent.mkdirs() || parent.isDirectory())) {
                long free = parent.getUsableSpace();
                // Requires three times the package size to be free, e.g. a 40 MB package needs at
                // least 120 MB usable.
                if (free < result.size * 3) {
                    HMSLog.e(tag, StringDecoder._se_v1("").intern());
                    this.notifyListener(2203, 0, 0);
                    return;
                }
                try {
                    // doDownload reports its own IO failures; only a DownloadException reaches the
                    // catch and is mapped to 2101.
                    this.doDownload(result);
                } catch (DownloadException e) {
                    HMSLog.w(tag, StringDecoder._se_v1("").intern());
                    this.notifyListener(2101, 0, 0);
                }
            } else {
                HMSLog.e(tag, StringDecoder._se_v1("").intern());
                this.notifyListener(2201, 0, 0);
            }
        } else {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            this.notifyListener(2204, 0, 0);
        }
    }

    public void doDownload(DownloadResult result) throws DownloadException {
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        PreallocatedFileOutputStream out = null;
        try {
            String packageName = result.packageName;
            // doDownload is public, so it checks the package name itself.
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern());
                this.notifyListener(2201, 0, 0);
                return;
            }
            this.progressTracker.load(this.appContext, packageName);
            // A matching record means this same request was started before; otherwise the record
            // gets the new url, size and hash and the file is written from the start.
            if (this.progressTracker.matches(result.url, result.size, result.hash)) {
                // Everything was received earlier: a good hash finishes with 2000 without any
                // transfer, and a bad one rewrites the whole file.
                if (this.progressTracker.getReceived() == this.progressTracker.getSize()) {
                    if (FileUtil.verifyHash(result.hash, this.targetFile)) {
                        this.notifyListener(2000, 0, 0);
                        return;
                    } else {
                        this.progressTracker.setInfo(result.url, result.size, result.hash);
                        out = this.createProgressStream(this.targetFile, result.size, packageName);
                    }
                } else {
                    out = this.createProgressStream(this.targetFile, result.size, packageName);
                    // Seeks past the bytes already on disk so the transfer continues where it
                    // stopped, matching the start offset passed to the transport.
                    out.seek(this.progressTracker.getReceived());
                }
            } else {
                this.progressTracker.setInfo(result.url, result.size, result.hash);
                out = this.createProgressStream(this.targetFile, result.size, packageName);
            }
            // The received count and size from the record tell the transport which range to
            // request.
            int rc = this.transport.download(result.url, out, this.progressTracker.getReceived(),
                    this.progressTracker.getSize(), this.appContext);
            // 200 OK or 206 Partial Content
            if ((rc == 200) || (rc == 206)) {
                // A success status only counts when the file hash matches; a mismatch reports
                // 2202.
                if (FileUtil.verifyHash(result.hash, this.targetFile)) {
                    this.notifyListener(2000, 0, 0);
                } else {
                    this.notifyListener(2202, 0, 0);
                }
            } else {
                HMSLog.e(tag, StringDecoder._se_v1("").intern() + rc);
                this.notifyListener(2201, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            this.notifyListener(2201, 0, 0);
        } finally {
            // Runs on every path, including the early returns, so the transport and the stream are
            // closed after each attempt.
            this.transport.close();
            IOUtils.closeQuietly(out);
        }
    }

}
