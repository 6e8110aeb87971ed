package unnamed;

/**
 * An initialised AGConnect app, known by the name of its options.
 */
public abstract class AGConnectInstance {
    public abstract AGConnectOptions getOptions();
}
