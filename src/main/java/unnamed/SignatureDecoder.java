package unnamed;

import android.util.Base64;

/** Decodes a Base64 signature from a component's meta-data. */
public final class SignatureDecoder {
    private SignatureDecoder() {
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
