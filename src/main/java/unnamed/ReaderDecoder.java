package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/** Decodes a barcode from a luminance source with a ZXing Reader; null when none is found. */
public class ReaderDecoder {
    private final Reader reader;

    public ReaderDecoder(Reader reader) {
        this.reader = reader;
    }

    public Result decode(LuminanceSource source) {
        try {
            return reader.decode(createBinarizer(source));
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public BinaryBitmap createBinarizer(LuminanceSource source) {
        return new BinaryBitmap(new HybridBinarizer(source));
    }
}
