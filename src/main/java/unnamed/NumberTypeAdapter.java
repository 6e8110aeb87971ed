/*
 * Gson-style adapter that reads JSON numbers and strings through a configurable ToNumberStrategy
 * and writes Number values back as they are. JSON null reads as Java null, and any other token is
 * a syntax error. The factories built here return the single adapter they capture only for the raw
 * type Number, and null for every other type.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public final class NumberTypeAdapter extends ValueAdapter<Number> {
    /**
     * Prebuilt factory for the lazily parsed policy, which policyFactory reuses instead of
     * building a new adapter each time.
     */
    public static final ValueAdapterFactory LAZY_NUMBER_FACTORY = factoryOf(ToNumberPolicy.LAZILY_PARSED_NUMBER);
    public final ToNumberStrategy numberPolicy;

    public NumberTypeAdapter(ToNumberStrategy toNumberPolicy) {
        this.numberPolicy = toNumberPolicy;
    }

    public static ValueAdapterFactory policyFactory(ToNumberStrategy toNumberPolicy) {
        return toNumberPolicy == ToNumberPolicy.LAZILY_PARSED_NUMBER ? LAZY_NUMBER_FACTORY : factoryOf(toNumberPolicy);
    }

    public static ValueAdapterFactory factoryOf(ToNumberStrategy toNumberPolicy) {
        final NumberTypeAdapter numberTypeAdapter = new NumberTypeAdapter(toNumberPolicy);
        return new ValueAdapterFactory() {
            @Override
            public <T> ValueAdapter<T> create(JsonMapper gson, TypeHandle<T> type) {
                // Exact match on the raw type, so subclasses such as Integer are not served by
                // this factory.
                if (type.getRawType() == Number.class) {
                    return (ValueAdapter<T>) numberTypeAdapter;
                }
                return null;
            }
        };
    }

    @Override
    public Number read(JsonInput in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
            case STRING:
                // Strings go to the strategy as well, so whether a quoted number is accepted
                // depends on that strategy.
                return this.numberPolicy.readNumber(in);
            default:
                throw new JsonSyntaxException(StringDecoder.decode("").intern() + jsonToken);
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
