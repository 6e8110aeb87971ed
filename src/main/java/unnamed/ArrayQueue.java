package unnamed;

import java.util.ArrayDeque;

/** A double-ended queue, as Kotlin's ArrayDeque. */
public class ArrayQueue<T> extends ArrayDeque<T> {
}
