/*
 * Contract for objects that write their content into a MessageDigest, redeclaring equals and
 * hashCode and sharing one Charset constant.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Digestible {
    public static final Charset CHARSET = Charset.forName(StringDecoder._se_v1("").intern());

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    void updateDigest(MessageDigest messageDigest);
}
