package unnamed;

import android.util.LongSparseArray;

/** A map from long keys to values. */
public class LongSparseMap<V> extends LongSparseArray<V> {
}
