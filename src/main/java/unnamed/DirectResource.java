/*
 * Resource that simply holds one non-null value, rejected in the constructor by
 * Preconditions.checkNotNull. get returns that value, the class is its runtime class, the size is
 * always 1, and recycle does nothing.
 */
package unnamed;

import com.google.common.base.Preconditions;

@SuppressWarnings("all")
public class DirectResource<T> implements Resource<T> {
    public final T value;

    public DirectResource(T value) {
        this.value = (T) Preconditions.checkNotNull(value);
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final T get() {
        return (T) this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
