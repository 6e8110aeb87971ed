/*
 * Defines a bandwidth meter whose listeners each receive byte-transfer callbacks on their own
 * Handler. ListenerList keeps registrations in a copy-on-write list, so dispatching and removing
 * can loop over a snapshot while other calls add or remove entries.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BitrateMeter {
    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    long getBitrateEstimate();

    /**
     * Unless overridden, reports the fixed value -9223372036854775807, which is Long.MIN_VALUE +
     * 1, rather than a measured estimate.
     */
    default long getTimeToFirstByteEstimateUs() {
        return -9223372036854775807L;
    }

    TransferListener getTransferListener();

    interface EventListener {

        final class ListenerList {

            public static final class ListenerHolder {
                public final Handler handler;
                public final EventListener listener;
                public boolean released;

                public ListenerHolder(Handler handler, EventListener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }

                public void release() {
                    released = true;
                }
            }
            public final CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();

            public static void invokeListener(
                    ListenerHolder holder, int bytesTransferred, long bytes, long elapsedMs) {
                holder.listener.onBytesTransferred(bytesTransferred, bytes, elapsedMs);
            }

            /**
             * Removing first keeps one holder per listener instance, so re-registering with a new
             * Handler replaces the old pairing.
             */
            public final void addListener(Handler eventHandler, EventListener eventListener) {
                Assertions.checkNotNull(eventHandler);
                Assertions.checkNotNull(eventListener);
                removeListener(eventListener);
                listeners.add(new ListenerHolder(eventHandler, eventListener));
            }

            /**
             * Posts one runnable per unreleased holder; with three holders, one call posts three
             * callbacks, each to its holder's Handler.
             */
            public final void dispatchBytesTransferred(
                    int bytesTransferred, long bytes, long elapsedMs) {
                for (ListenerHolder holder : listeners) {
                    if (!holder.released) {
                        holder.handler.post(
                                () -> invokeListener(holder, bytesTransferred, bytes, elapsedMs));
                    }
                }
            }

            /**
             * Matches by identity, not equals, and marks each match released before removing it,
             * so a dispatch looping over an older snapshot skips that holder.
             */
            public final void removeListener(EventListener eventListener) {
                for (ListenerHolder holder : listeners) {
                    if (holder.listener == eventListener) {
                        holder.release();
                        listeners.remove(holder);
                    }
                }
            }
        }

        void onBytesTransferred(int bytesTransferred, long bytes, long elapsedMs);
    }
}
