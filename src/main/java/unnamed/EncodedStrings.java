/*
 * Holds six EncodedText constants, each wrapping one decoded, interned string.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class EncodedStrings {

    /**
     * All six are built once, when the class is first initialized.
     */
    public static final EncodedText FIRST = new EncodedText(StringDecoder.decode("").intern());
    public static final EncodedText SECOND = new EncodedText(StringDecoder.decode("").intern());
    public static final EncodedText THIRD = new EncodedText(StringDecoder.decode("").intern());
    public static final EncodedText FOURTH = new EncodedText(StringDecoder.decode("").intern());
    public static final EncodedText FIFTH = new EncodedText(StringDecoder.decode("").intern());
    public static final EncodedText SIXTH = new EncodedText(StringDecoder.decode("").intern());

}
