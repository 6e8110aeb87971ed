package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    public static <T> Iterable<T> asIterable(Collection<T> collection) {
        return collection;
    }
}
