package unnamed;

/** A text constant, equal to another with the same text. */
public final class EncodedText {
    public final String text;

    public EncodedText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EncodedText && text.equals(((EncodedText) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
