package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public class CollectionUtilsKt extends CollectionsJvmUtils {

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        Intrinsics.checkNotNull(elements, StringDecoder._se_v1("").intern());
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection<>(elements, true));
    }

    /**
     * Wraps the given array as a collection.
     */
    public static final <T> Collection<T> asCollection(T elements[]) {
        Intrinsics.checkNotNull(elements, StringDecoder._se_v1("").intern());
        return new ArrayCollection<>(elements, false);
    }

    /**
     * Returns an empty read-only list.
     */
    public static final <T> List<T> emptyList() {
        return (List<T>) EmptyList.INSTANCE;
    }

    /**
     * Returns the last valid index for the list.
     */
    public static final <T> int lastIndex(List<? extends T> list) {
        Intrinsics.checkNotNull(list, StringDecoder._se_v1("").intern());

        return list.size() - 1;
    }

    /**
     * Returns a list of the given elements, or an empty list when there are none.
     */
    public static final <T> List<T> listOfArray(T ... elements) {
        Intrinsics.checkNotNull(elements, StringDecoder._se_v1("").intern());
        return elements.length > 0 ? ArrayCopy.asList(elements) : emptyList();
    }

    public static final <T> List<T> asList(T elements[]) {
        Intrinsics.checkNotNull(elements, StringDecoder._se_v1("").intern());

        return ArrayConversions.toMutableList(elements);
    }

    /**
     * Returns a new [MutableList] containing all elements of the original array.
     */
    public static final <T> List<T> mutableListOf(T ... elements) {
        Intrinsics.checkNotNull(elements, StringDecoder._se_v1("").intern());
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection<>(elements, true));
    }

    /**
     * Returns an empty list for no elements, a single-element list for one element,
     * and the list itself otherwise.
     */
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        Intrinsics.checkNotNull(list, StringDecoder._se_v1("").intern());

        int size = list.size();
        return (List<T>) (size != 0 ? (size != 1 ? list : CollectionsJvmUtils.listOf(list.get(0))) : emptyList());
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException(StringDecoder._se_v1("").intern());
    }

    public static final void throwCountOverflow() {
        throw new ArithmeticException(StringDecoder._se_v1("").intern());
    }

}
