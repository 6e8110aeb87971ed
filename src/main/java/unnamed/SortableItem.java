package unnamed;

import java.util.Objects;

/** An audio device by kind and name; the kinds are ordered by a {@link ClassOrderComparator}. */
public abstract class SortableItem {
    public final String name;

    public SortableItem(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(((SortableItem) other).name, name);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }

    public static final class Bluetooth extends SortableItem {
        public Bluetooth(String name) {
            super(name);
        }
    }

    public static final class WiredHeadset extends SortableItem {
        /** Bit 0 of mask takes the default name. */
        public WiredHeadset(String name, int mask, DefaultConstructorMarker marker) {
            super((mask & 1) != 0 ? "Wired headset" : name);
        }
    }

    public static final class Earpiece extends SortableItem {
        public Earpiece(String name, int mask, DefaultConstructorMarker marker) {
            super((mask & 1) != 0 ? "Earpiece" : name);
        }
    }

    public static final class Speaker extends SortableItem {
        public Speaker(String name, int mask, DefaultConstructorMarker marker) {
            super((mask & 1) != 0 ? "Speaker" : name);
        }
    }
}
