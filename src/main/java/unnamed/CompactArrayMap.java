package unnamed;

import java.util.LinkedHashMap;

/** A map kept in insertion order. */
public class CompactArrayMap<K, V> extends LinkedHashMap<K, V> {
}
