package unnamed;

/** The state of a coroutine that completed with an exception. */
public class ExceptionalCompletion {
    public final Throwable cause;
    public final boolean handled;

    public ExceptionalCompletion(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    /** Bit 1 of mask takes the default handled = false. */
    public ExceptionalCompletion(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        this(cause, (mask & 2) == 0 && handled);
    }
}
