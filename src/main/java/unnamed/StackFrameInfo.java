package unnamed;

/** One frame of a {@link ThrowableInfo}'s stack trace. */
public class StackFrameInfo {
    public final StackTraceElement element;

    public StackFrameInfo(StackTraceElement element) {
        this.element = element;
    }
}
