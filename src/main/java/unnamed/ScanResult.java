package unnamed;

import com.google.zxing.Result;

/** A decoded barcode. */
public class ScanResult {
    public final Result result;

    public ScanResult(Result result) {
        this.result = result;
    }
}
