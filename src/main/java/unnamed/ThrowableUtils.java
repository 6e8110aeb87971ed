/*
 * Offers two static Throwable helpers. One attaches a suppressed exception to a root unless both
 * are the same object. The other renders a full stack trace into a String through a PrintWriter
 * backed by a StringWriter.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;
import kotlin.jvm.internal.Intrinsics;

public class ThrowableUtils {

    // Adds [suppressed] as a suppressed exception to [root], if [suppressed] is not the same instance as [root].
    public static final void suppressIfDistinct(Throwable root, Throwable suppressed) {
        Intrinsics.checkNotNull(root, StringDecoder.decode("").intern());
        Intrinsics.checkNotNull(suppressed, StringDecoder.decode("").intern());
        // The check is by identity, not equals, so only the very same instance is skipped.
        if (root != suppressed) {
            SuppressionHandler.INSTANCE.addSuppressed(root, suppressed);
        }
    }
    public static final String stackTraceToString(Throwable $this$stackTraceToString) {
        Intrinsics.checkNotNull($this$stackTraceToString, StringDecoder.decode("").intern());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        $this$stackTraceToString.printStackTrace(pw);
        // Flushing moves any output still buffered in the PrintWriter into the StringWriter before
        // it is read.
        pw.flush();
        String string = sw.toString();
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("").intern());
        return string;
    }

}
