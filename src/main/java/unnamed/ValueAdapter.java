package unnamed;

import java.io.IOException;

/** Reads a value of one type from JSON and writes it back. */
public abstract class ValueAdapter<T> {
    public abstract T read(JsonInput in) throws IOException;

    public abstract void write(JsonWriter out, T value) throws IOException;
}
