package unnamed;

/** The type an adapter is asked for. */
public class TypeHandle<T> {
    public final Class<? super T> rawType;

    public TypeHandle(Class<? super T> rawType) {
        this.rawType = rawType;
    }

    public Class<? super T> getRawType() {
        return rawType;
    }
}
