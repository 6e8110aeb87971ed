package unnamed;

/** A loaded value with its size in bytes, released through recycle. */
public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
