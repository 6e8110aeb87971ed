package unnamed;

/** The value a {@link PendingSlot} waits for. */
public class PendingItem {
}
