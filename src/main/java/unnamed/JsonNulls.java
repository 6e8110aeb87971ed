package unnamed;

public final class JsonNulls {
    /** The JSON null value. */
    public static final JsonElement NULL = new JsonElement() {
    };
}
