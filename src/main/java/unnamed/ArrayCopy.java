package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayCopy {

    /** Copies src[start, end) into dst at destOffset; bits 1, 2 and 3 of mask take the defaults 0, 0 and src.length. */
    public static Object[] copyInto(Object[] src, Object[] dst, int destOffset, int start, int end, int mask, Object marker) {
        System.arraycopy(src, (mask & 4) != 0 ? 0 : start, dst, (mask & 2) != 0 ? 0 : destOffset,
                ((mask & 8) != 0 ? src.length : end) - ((mask & 4) != 0 ? 0 : start));
        return dst;
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
