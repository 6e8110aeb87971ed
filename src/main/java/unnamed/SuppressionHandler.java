package unnamed;

public class SuppressionHandler {
    public static final SuppressionHandler INSTANCE = new SuppressionHandler();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
