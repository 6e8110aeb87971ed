package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ArrayPool;

@RunWith(RobolectricTestRunner.class)
public class HeaderSniffingTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private final ArrayPool pool = new ArrayPool() { };

    /** Knows one image kind by its first bytes; each call reads from where the source stands. */
    private static final class MagicParser implements ImageHeaderParser {
        private final byte[] magic;
        private final ImageType type;
        private final int orientation;

        MagicParser(byte[] magic, ImageType type, int orientation) {
            this.magic = magic;
            this.type = type;
            this.orientation = orientation;
        }

        private boolean matches(InputStream is) throws IOException {
            byte[] head = new byte[magic.length];
            return is.read(head) == magic.length && Arrays.equals(head, magic);
        }

        private boolean matches(ByteBuffer buffer) {
            byte[] head = new byte[Math.min(magic.length, buffer.remaining())];
            buffer.get(head);
            return Arrays.equals(head, magic);
        }

        @Override
        public ImageType getType(InputStream is) throws IOException {
            return matches(is) ? type : ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer byteBuffer) {
            return matches(byteBuffer) ? type : ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            return matches(is) ? orientation : -1;
        }

        @Override
        public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
            return matches(byteBuffer) ? orientation : -1;
        }
    }

    private final List<ImageHeaderParser> parsers = Arrays.asList(
            new MagicParser(new byte[]{(byte) 0xFF, (byte) 0xD8}, ImageType.JPEG, 3),
            new MagicParser(PNG, ImageType.PNG, 6));

    /** A stream that can't mark, so that the code wraps it in a buffered one. */
    private static InputStream unmarkable(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void theFirstParserThatKnowsTheImageAnswers() throws IOException {
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(PNG), pool));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, unmarkable(PNG), pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, ByteBuffer.wrap(PNG), pool));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(PNG)));
    }

    @Test
    public void fileDescriptorInputIsReadFromItsStartForEachParser() throws IOException {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(pfd);
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, rewinder, pool));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, rewinder, pool));
        pfd.close();
    }

    @Test
    public void unknownWhenNoParserCanReadItOrThereIsNoInput() throws IOException {
        byte[] gif = {'G', 'I', 'F', '8'};
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(gif), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(gif)));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (ByteBuffer) null, pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(Collections.emptyList(), ByteBuffer.wrap(PNG)));
    }
}
