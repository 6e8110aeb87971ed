/*
 * Computes a CRC-32 over a zip file's central directory only. computeZipCrc finds the end record
 * by scanning backwards from the file's end, then reads the directory size and offset from it. It
 * then checksums exactly that many bytes from that offset, and closes the file even when a step
 * throws.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public final class ZipCrcUtil {

    public static class ZipEndRecord {

        public long centralDirOffset;
        public long centralDirSize;
    }

    public static long computeCrc32(RandomAccessFile file, ZipEndRecord end) throws IOException {
        CRC32 crc = new CRC32();
        long size = end.centralDirSize;
        file.seek(end.centralDirOffset);
        //noinspection NumericCastThatLosesPrecision
        int read = (int) java.lang.Math.min(16 * 1024, size);
        byte[] buffer = new byte[16 * 1024];
        read = file.read(buffer, 0, read);
        while (read != -1) {
            crc.update(buffer, 0, read);
            size -= read;
            if (size == 0) {
                break;
            }
            //noinspection NumericCastThatLosesPrecision
            int readLength = (int) java.lang.Math.min(16 * 1024, size);
            read = file.read(buffer, 0, readLength);
        }
        return crc.getValue();
    }

    public static ZipEndRecord readEndRecord(RandomAccessFile file) throws IOException, ZipException {
        // Scan back, looking for the End Of Central Directory field. If the zip file doesn't
        // have an overall comment (unrelated to any per-entry comments), we'll hit the EOCD
        // on the first try.
        long scanOffset = file.length() - 22;
        // 22 bytes is the end record without its comment, so a shorter file cannot hold one.
        if (scanOffset < 0) {
            throw new ZipException(StringDecoder.decode("").intern() + file.length());
        }

        // The trailing comment has a 16-bit length, so the search covers only that window and is
        // clamped at the file start.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        while (true) {
            file.seek(scanOffset);
            // Zip fields are little-endian while readInt is big-endian, so the constant is
            // byte-reversed before the comparison.
            if (Integer.reverseBytes(101010256) == file.readInt()) {
                break;
            }

            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException(StringDecoder.decode("").intern());
            }
        }

        // Skip the disk numbers and entry counts to reach the central directory size and offset.
        file.skipBytes(2 + 2 + 2 + 2);
        ZipEndRecord endRecord = new ZipEndRecord();
        // Masking keeps these unsigned 32-bit fields non-negative for values of 2^31 and above.
        endRecord.centralDirSize = 0xffffffffL & Integer.reverseBytes(file.readInt());
        endRecord.centralDirOffset = 0xffffffffL & Integer.reverseBytes(file.readInt());
        return endRecord;
    }

    public static long computeZipCrc(File zipFile) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(zipFile, StringDecoder.decode("").intern());
        try {
            ZipEndRecord endRecord = readEndRecord(raf);
            return computeCrc32(raf, endRecord);
        } finally {
            raf.close();
        }
    }
}
