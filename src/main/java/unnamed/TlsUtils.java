/*
 * Adjusts an SSLSocket's enabled cipher suites and protocols and builds an SSLContext, picking
 * values by Android SDK level. applyCipherPolicy tries the allow-list filter first and uses the
 * block-list filter only if that one changed nothing. Every socket method returns early on a null
 * socket, and neither filter applies an empty result, leaving the enabled suites as they were.
 */
package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class TlsUtils {

    public static final String[] EXTRA_PATTERNS = {
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
    };

    /**
     * Compared by keepCiphersIn for exact equality with uppercased suite names, so an entry
     * containing lowercase letters never matches.
     */
    public static final String[] ALLOWED_CIPHER_SUITES = {
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()};

    public static final String[] BLOCKED_CIPHER_SUITES = {
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()};


    /**
     * Returns false for a null socket or when removal would leave no suite enabled.
     */
    public static boolean removeBlockedCiphers(final SSLSocket ss) {
        if (ss == null)
            return false;

        return removeCiphersContaining(ss, BLOCKED_CIPHER_SUITES);
    }

    /**
     * Entries are plain substrings, not regular expressions: an entry "abc" excludes a suite named
     * "X_ABC_Y".
     */
    public static boolean removeCiphersContaining(final SSLSocket ss,
                                                  final String[] bannedRegexes) {
        if (ss == null)
            return false;

        final String[] enabledSuites = ss.getEnabledCipherSuites();

        final List<String> allowedSuites = new ArrayList<>();

        for (final String suite : enabledSuites) {
            boolean banned = false;
            final String upercaseSuite = suite.toUpperCase(Locale.ENGLISH);

            for (final String regex : bannedRegexes) {
                if (upercaseSuite.contains(regex.toUpperCase(Locale.ENGLISH))) {
                    banned = true;
                    break;
                }
            }

            if (!banned) {
                allowedSuites.add(suite);
            }
        }

        // An empty result is not applied, so the socket keeps its original suites and the caller
        // gets false.
        if (!allowedSuites.isEmpty()) {
            ss.setEnabledCipherSuites(allowedSuites.toArray(
                    new String[allowedSuites.size()]));

            return true;
        }

        return false;
    }


    public static void applyCipherPolicy(final SSLSocket ss) {
        if (ss == null)
            return;

        // Falls back to dropping blocked suites when none of the allowed ones is enabled.
        if (!keepAllowedCiphers(ss)) {

            // Runs on the socket's original suites, because keepAllowedCiphers changes nothing
            // when it returns false.
            removeBlockedCiphers(ss);
        }
    }

    public static void enableTlsProtocols(final SSLSocket ss) {
        if (ss == null)
            return;

        final int sdk = Build.VERSION.SDK_INT;

        final String commonProtocol = StringDecoder._se_v1("").intern();

        // The two checks are exclusive: from Q on, a second protocol is enabled alongside
        // commonProtocol; below Q, commonProtocol alone.
        if (sdk >= Build.VERSION_CODES.Q) {
            ss.setEnabledProtocols(new String[]{StringDecoder._se_v1("").intern(), commonProtocol});
        }

        if (sdk < Build.VERSION_CODES.Q) {
            ss.setEnabledProtocols(new String[]{commonProtocol});
        }
    }

    public static boolean trySetProtocols(final SSLSocket ss,
                                          final String[] protocols) {
        // A null socket or array gives false; any exception from setEnabledProtocols, such as
        // IllegalArgumentException for an unsupported name, is logged with its message and also
        // gives false.
        if (ss != null && protocols != null) {
            try {
                ss.setEnabledProtocols(protocols);

                return true;
            } catch (Exception e) {
                String msg = StringDecoder._se_v1("").intern() + e.getMessage();
                AppLog.debug(StringDecoder._se_v1("").intern(), msg);
            }
        }

        return false;
    }

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        // Requests a different protocol name from Q onward; NoSuchAlgorithmException propagates if
        // the platform does not provide the chosen one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(StringDecoder._se_v1("").intern());
        } else {
            return SSLContext.getInstance(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Returns true only when at least one enabled suite equals an ALLOWED_CIPHER_SUITES entry
     * after uppercasing.
     */
    public static boolean keepAllowedCiphers(final SSLSocket ss) {
        if (ss == null)
            return false;

        return keepCiphersIn(ss, ALLOWED_CIPHER_SUITES);
    }


    public static boolean keepCiphersIn(final SSLSocket ss,
                                        final String[] allowedRegexes) {
        if (ss == null)
            return false;

        final String[] enabledSuites = ss.getEnabledCipherSuites();

        final List<String> allowedSuites = new ArrayList<>();

        // Arrays.asList wraps the array without copying, and contains uses equals, so unlike
        // removeCiphersContaining there is no substring matching and the entries are not
        // uppercased.
        final List<String> allowedPatterns = Arrays.asList(allowedRegexes);

        for (final String suite : enabledSuites) {
            final String upercaseSuite = suite.toUpperCase(Locale.ENGLISH);

            if (allowedPatterns.contains(upercaseSuite)) {
                allowedSuites.add(suite);
            }
        }

        if (!allowedSuites.isEmpty()) {
            ss.setEnabledCipherSuites(allowedSuites.toArray(new String[allowedSuites.size()]));

            return true;
        }

        return false;
    }
}
