/*
 * Mutable holder that pairs a PendingItem with a ready flag; reset clears both.
 */
package unnamed;

public final class PendingSlot {

    public PendingItem value;
    public boolean ready;

    public PendingSlot() {
    }

    public void reset() {
        value = null;
        ready = false;
    }
}
