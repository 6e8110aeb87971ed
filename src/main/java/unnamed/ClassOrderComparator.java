/*
 * Orders items by where their exact runtime class first appears in a supplied list, putting nulls
 * first.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Comparator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ClassOrderComparator implements Comparator<SortableItem> {
    public final List<Class<? extends SortableItem>> classOrder;

    public ClassOrderComparator(List<? extends Class<? extends SortableItem>> classOrder) {
        // The list is stored by reference, not copied, so later changes to it change the ordering.
        Intrinsics.checkNotNull(classOrder, StringDecoder._se_v1("").intern());
        //noinspection unchecked
        this.classOrder = (List<Class<? extends SortableItem>>) classOrder;
    }

    @Override
    public int compare(SortableItem lhs, SortableItem rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }
        final Class<?> lhsClass = lhs.getClass();
        final Class<?> rhsClass = rhs.getClass();
        // Only exact classes are compared, so a subclass of a listed class counts as unlisted.
        if (Intrinsics.areEqual(lhsClass, rhsClass)) {
            return 0;
        }
        // Whichever class comes first in the list sorts first; two classes that are not listed are equal.
        Class<?> first = null;
        for (Class<?> next : classOrder) {
            if (Intrinsics.areEqual(next, lhsClass) || Intrinsics.areEqual(next, rhsClass)) {
                first = next;
                break;
            }
        }
        // For order [A, B]: A versus B gives -1, B versus A gives 1, A versus unlisted C gives -1,
        // and unlisted C versus D gives 0.
        if (first == null) {
            return 0;
        }
        if (Intrinsics.areEqual(first, lhsClass)) {
            return -1;
        }
        return 1;
    }
}
