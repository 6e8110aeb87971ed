/*
 * Makes acquire and release of a BoundedPool mutually exclusive by running each one inside a
 * synchronized block on one shared lock object.
 */
package unnamed;

public class SynchronizedPool<T> extends BoundedPool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int size) {
        super(size);
    }

    @Override
    public boolean release(T instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }
}
