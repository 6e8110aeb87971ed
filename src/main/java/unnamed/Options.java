package unnamed;

/** The options a decoder is given for one load. */
public final class Options {
}
