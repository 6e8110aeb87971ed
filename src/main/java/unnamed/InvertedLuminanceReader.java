/*
 * Reader variant that inverts the luminance source before HybridBinarizer thresholds it, so the
 * underlying reader sees dark and light swapped.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

public class InvertedLuminanceReader extends ReaderDecoder {
	
	public InvertedLuminanceReader(Reader reader) {
		super(reader);
	}

	@Override
	public BinaryBitmap createBinarizer(LuminanceSource source) {
		return new BinaryBitmap(new HybridBinarizer(source.invert()));
	}
	
}
