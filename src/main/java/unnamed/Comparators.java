/*
 * Helpers for checking whether an iterable is already ordered by a given comparator.
 * comparatorOrNatural returns a sorted set's own comparator, or Guava's natural ordering when the
 * set's comparator is null. hasSameOrdering returns false for anything that is neither a SortedSet
 * nor a SortedIterable. Otherwise it compares the comparators with equals, so two distinct
 * comparators that order the same way still count as different.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.SortedSet;

public final class Comparators {

    public static <E> Comparator<? super E> comparatorOrNatural(SortedSet<E> sortedSet) {
        Comparator<? super E> comparator = sortedSet.comparator();
        if (comparator == null) {
            return (Comparator<? super E>) Ordering.natural();
        }
        return comparator;
    }

    public static boolean hasSameOrdering(Comparator<?> comparator, Iterable<?> iterable) {
        Comparator<?> comparator2;
        Preconditions.checkNotNull(comparator);
        Preconditions.checkNotNull(iterable);
        if (iterable instanceof SortedSet) {
            comparator2 = comparatorOrNatural((SortedSet) iterable);
        } else if (!(iterable instanceof SortedIterable)) {
            return false;
        } else {
            comparator2 = ((SortedIterable) iterable).comparator();
        }
        return comparator.equals(comparator2);
    }
}
