package unnamed;

/** A text constant. */
public final class EncodedText {
    public final String text;

    public EncodedText(String text) {
        this.text = text;
    }
}
