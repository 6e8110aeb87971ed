/*
 * Appends encoded log lines to a file named from the current time in a given directory, and keeps
 * only the seven most recently modified matching files there. Callers must call open before
 * writeLine and close afterwards. writeLine does nothing while no writer is open, and close does
 * nothing when nothing is open.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern());
    private final ByteEncoder encoder = new ByteEncoder(StringDecoder.decode("").intern());

    public LogFileWriter() {
    }

    public void open(String path) throws IOException {
        File dir = new File(path);
        // A missing directory tree is created, and IOException is thrown if that fails.
        if(!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if(!mkdirs) {
                throw new IOException(StringDecoder.decode("").intern() + path + StringDecoder.decode("").intern());
            }
        }

        // The file name is the current time in this writer's format plus a suffix, so flushes that
        // format to the same string append to the same file.
        String date = this.dateFormat.format(new Date());
        File file = new File(path, date + StringDecoder.decode("").intern());
        // Old files are trimmed only when a new file is created; a failed create is just logged,
        // and the FileWriter below then tries to create or open the file itself.
        if(!file.exists()) {
            if(!file.createNewFile()) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + date + StringDecoder.decode("").intern());
            }
            else {
                this.trimOldFiles(dir);
            }
        }

        // Opened in append mode so repeated flushes add to the file instead of overwriting it.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }

    public void close() throws IOException {
        if(this.writer != null) {
            this.writer.flush();
            this.writer.close();
            // Clearing the field turns later writeLine calls into no-ops until the next open.
            this.writer = null;
        }
    }

    public void writeLine(String header, String tag, String body) throws IOException {
        if(this.writer != null) {
            String line = header + tag + StringDecoder.decode("").intern() + body;
            // The line's bytes, in the platform default charset, go through the encoder before
            // being written, followed by a separator string.
            this.writer.write(this.encoder.encode(line.getBytes()));
            this.writer.write(StringDecoder.decode("").intern());
        }
    }

    public void trimOldFiles(File logDir) {
        // Only files whose names end with the log suffix are counted or deleted.
        final int maxFiles = 7;

        File[] files = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(StringDecoder.decode("").intern());
            }
        });

        if(files != null && files.length > maxFiles) {
            // Newest first, so everything past the seventh file is deleted.
            Arrays.sort(files, new LogFileWriter.FileModifiedComparator());

            // For example, with ten matching files, indices 7 to 9, the three oldest, are deleted.
            for(int i = 7; i < files.length; ++i) {
                files[i].delete();
            }
        }

    }

    public class FileModifiedComparator implements Comparator {
        public int compareByModified(File lhs, File rhs) {
            // Orders newer files first: lhs modified at 200 and rhs at 100 gives delta 100, which
            // returns -1.
            long delta = lhs.lastModified() - rhs.lastModified();
            return delta > 0L?-1:(delta == 0L?0:1);
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareByModified((File) o, (File) o1);
        }
    }
}
