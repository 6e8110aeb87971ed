package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/** Gson's JSON token reader. */
public class JsonInput extends JsonReader {
    public JsonInput(Reader in) {
        super(in);
    }
}
