package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {

    // Adds [suppressed] as a suppressed exception to [root], if [suppressed] is not the same instance as [root].
    public static final void suppressIfDistinct(Throwable root, Throwable suppressed) {
        Assertions2.checkNotNull(root, StringDecoder.decode("").intern());
        Assertions2.checkNotNull(suppressed, StringDecoder.decode("").intern());
        if (root != suppressed) {
            SuppressionHandler.INSTANCE.addSuppressed(root, suppressed);
        }
    }
    public static final String stackTraceToString(Throwable $this$stackTraceToString) {
        Assertions2.checkNotNull($this$stackTraceToString, StringDecoder.decode("").intern());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        $this$stackTraceToString.printStackTrace(pw);
        pw.flush();
        String string = sw.toString();
        Assertions2.checkNotNullExpressionValue(string, StringDecoder.decode("").intern());
        return string;
    }

}
