package unnamed;

/** A JSON tree value: an object, or the JSON null. */
public abstract class JsonElement {
}
