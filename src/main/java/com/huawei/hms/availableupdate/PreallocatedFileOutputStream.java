/*
 * Writes bytes into a file opened as a random-access file whose length is fixed when the stream is
 * built. Callers seek to an offset and then write, so data can be placed anywhere in the
 * preallocated length. If the file could not be opened, the field stays null and seek, write and
 * close do nothing.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Output stream writing to a file whose length is set up front.
 */
public class PreallocatedFileOutputStream extends OutputStream {
    public RandomAccessFile file;

    public PreallocatedFileOutputStream(File f, int size) {
        String msg = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        try {
            file = new RandomAccessFile(f, StringDecoder._se_v1("").intern());
            // Setting the length up front makes the file exactly size bytes, truncating or
            // extending it before any writes.
            file.setLength(size);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, msg);
        } catch (IOException e) {
            // A failed setLength closes the opened file; the failure is logged, not thrown.
            IOUtils.closeQuietly(file);
            HMSLog.e(tag, msg);
        }
    }

    public void seek(long pos) throws IOException {
        if (file != null) {
            file.seek(pos);
        }
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        byte[] bytes = {(byte) oneByte};
        // Routes the single byte through the array overload, so the null check lives in one place.
        write(bytes, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (file != null) {
            file.write(buffer, offset, count);
        }
    }
}
