package unnamed;

import android.content.Context;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Copies the EXIF data of a source image (its bytes or its file) onto an encoded JPEG. */
public class ExifOrienter {
    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_SOFTWARE};

    private final ExifInterface source;

    public ExifOrienter(byte[] bytes) throws IOException {
        source = new ExifInterface(new ByteArrayInputStream(bytes));
    }

    public ExifOrienter(String path) throws IOException {
        source = new ExifInterface(path);
    }

    /** Returns the JPEG in output with the source's EXIF attributes written into it; orientation stays normal. */
    public ByteArrayOutputStream orient(Context context, ByteArrayOutputStream output) throws IOException {
        File file = File.createTempFile("exif", ".jpg", context.getCacheDir());
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                output.writeTo(out);
            }
            ExifInterface target = new ExifInterface(file.getPath());
            for (String tag : TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    target.setAttribute(tag, value);
                }
            }
            target.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            target.saveAttributes();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            result.write(Files.readAllBytes(file.toPath()));
            return result;
        } finally {
            file.delete();
        }
    }
}
