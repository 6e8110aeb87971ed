package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayConversions {

    public static <T> List<T> toMutableList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
