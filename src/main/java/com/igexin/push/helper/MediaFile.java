/*
 * Wraps an image given as a path, File or byte array, with an optional name and type, and derives
 * what is missing on demand. readBytes loads the file into the bytes field once and later calls
 * reuse it. getImageType calls readBytes, classifies the first bytes by signature and caches the
 * result in imageType. detectImageType and resolveImageType run the same signature checks as
 * static helpers over a supplied array.
 */
package com.igexin.push.helper;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class MediaFile {
    /**
     * Filled from file by readBytes; stays null while no existing file is set.
     */
    private byte[] bytes;
    public File file;
    public String fileName;
    public String imageType;

    private String getFileName() {
        File f;
        // A name given to a constructor wins; otherwise the file's name is used only if the file
        // exists, and is then kept.
        if (this.fileName == null && (f = this.file) != null && f.exists()) {
            this.fileName = this.file.getName();
        }
        return this.fileName;
    }

    private MediaFile(String fileName, byte[] bytes) {
        this.fileName = fileName;
        this.bytes = bytes;
    }

    private MediaFile(String fileName, byte[] bytes, String imageType) {
        this(fileName, bytes);
        this.imageType = imageType;
    }

    /**
     * Path and File forms leave bytes null, so content is read only when readBytes is first
     * called.
     */
    private MediaFile(String filePath) {
        this(new File(filePath));
    }

    private MediaFile(byte[] bytes) {
        this.bytes = bytes;
    }

    private MediaFile(File mediaFile) {
        this.file = mediaFile;
    }

    // Checks the header bytes for the GIF, PNG, JPEG (JFIF) and BMP signatures
    private static String detectImageType(byte[] data) {
        // Fewer than ten bytes returns null even for a valid two-byte BMP start, because the JFIF
        // check reads up to index 9.
        if (data == null || data.length < 10) {
            return null;
        }
        // Bytes 71, 73, 70 are ASCII "GIF"; checks run in this order and the first match wins.
        if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
            return StringDecoder.decode("").intern();
        }
        // "PNG" is checked at offsets 1 to 3 because byte 0 of a PNG header is not a letter.
        if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
            return StringDecoder.decode("").intern();
        }
        // Bytes 6 to 9 must spell "JFIF", so a JPEG without that marker there is not recognized.
        if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
            return StringDecoder.decode("").intern();
        }
        if (data[0] == 66 && data[1] == 77) {
            return StringDecoder.decode("").intern();
        }
        return null;
    }

    private static String resolveImageType(byte[] filePrefix) {
        String detected = null;
        String bmpTag = StringDecoder.decode("").intern();
        String pngTag = StringDecoder.decode("").intern();
        String gifTag = StringDecoder.decode("").intern();
        String jpgTag = StringDecoder.decode("").intern();
        // Same checks and order as detectImageType, but the tag is kept only locally to pick the
        // returned value.
        if (filePrefix != null && filePrefix.length >= 10) {
            if (filePrefix[0] == 71 && filePrefix[1] == 73 && filePrefix[2] == 70) {
                detected = gifTag;
            } else if (filePrefix[1] == 80 && filePrefix[2] == 78 && filePrefix[3] == 71) {
                detected = pngTag;
            } else if (filePrefix[6] == 74 && filePrefix[7] == 70 && filePrefix[8] == 73 && filePrefix[9] == 70) {
                detected = jpgTag;
            } else if (filePrefix[0] == 66 && filePrefix[1] == 77) {
                detected = bmpTag;
            }
        }
        if (jpgTag.equals(detected)) {
            return StringDecoder.decode("").intern();
        }
        if (gifTag.equals(detected)) {
            return StringDecoder.decode("").intern();
        }
        if (pngTag.equals(detected)) {
            return StringDecoder.decode("").intern();
        }
        if (bmpTag.equals(detected)) {
            return StringDecoder.decode("").intern();
        }
        // Unrecognized or short input gets this fallback, so the method never returns null.
        return StringDecoder.decode("").intern();
    }

    private String getImageType() throws IOException {
        String detected = null;
        // A type passed to the constructor skips detection; otherwise the outcome, fallback
        // included, is cached.
        if (this.imageType == null) {
            // Loads the full content, which then stays in bytes; a missing file gives null, so the
            // fallback type is cached.
            byte[] prefix = readBytes();
            String bmpTag = StringDecoder.decode("").intern();
            String pngTag = StringDecoder.decode("").intern();
            String gifTag = StringDecoder.decode("").intern();
            String jpgTag = StringDecoder.decode("").intern();
            if (prefix != null && prefix.length >= 10) {
                if (prefix[0] == 71 && prefix[1] == 73 && prefix[2] == 70) {
                    detected = gifTag;
                } else if (prefix[1] == 80 && prefix[2] == 78 && prefix[3] == 71) {
                    detected = pngTag;
                } else if (prefix[6] == 74 && prefix[7] == 70 && prefix[8] == 73 && prefix[9] == 70) {
                    detected = jpgTag;
                } else if (prefix[0] == 66 && prefix[1] == 77) {
                    detected = bmpTag;
                }
            }
            if (jpgTag.equals(detected)) {
                this.imageType = StringDecoder.decode("").intern();
            } else if (gifTag.equals(detected)) {
                this.imageType = StringDecoder.decode("").intern();
            } else if (pngTag.equals(detected)) {
                this.imageType = StringDecoder.decode("").intern();
            } else if (bmpTag.equals(detected)) {
                this.imageType = StringDecoder.decode("").intern();
            } else {
                this.imageType = StringDecoder.decode("").intern();
            }
        }
        return this.imageType;
    }

    public final byte[] readBytes() throws IOException {
        // Once bytes is set, by a constructor or an earlier read, the file is not read again.
        if (this.bytes == null) {
            File f = this.file;
            // With no file or a missing one, null is returned and a later call tries again.
            if (f != null && f.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(this.file);
                    baos = new ByteArrayOutputStream();
                    while (true) {
                        int read = fis.read();
                        if (read == -1) {
                            break;
                        }
                        baos.write(read);
                    }
                    this.bytes = baos.toByteArray();
                } catch (Throwable th) {
                    if (baos != null) {
                        baos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                    throw th;
                }
                // On success the streams are closed only after bytes has been assigned.
                baos.close();
                fis.close();
            }
        }
        return this.bytes;
    }
}
