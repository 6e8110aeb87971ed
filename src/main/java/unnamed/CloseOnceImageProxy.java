package unnamed;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProxy;

/**
 * Limits image close to only once, independently of how many objects reference
 * it.
 *
 * <p> Only the first close call is passed to the delegate, all other ones are ignored.
 */
public final class CloseOnceImageProxy extends ForwardingImageProxy {

    public boolean closed = false;

    public CloseOnceImageProxy(ImageProxy proxy) {
        super(proxy);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            super.close();
        }
    }
}
