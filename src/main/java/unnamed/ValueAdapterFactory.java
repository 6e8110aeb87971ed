package unnamed;

/** Makes the adapter for the types it handles, null for the others. */
public interface ValueAdapterFactory {
    <T> ValueAdapter<T> create(JsonMapper mapper, TypeHandle<T> type);
}
