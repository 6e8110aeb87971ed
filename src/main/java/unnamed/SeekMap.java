package unnamed;

/** Maps a time in the stream to the byte positions to seek to. */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    Bounds getSeekPoints(long timeUs);

    /** The seek points at or before and after a time (the same point when it is exact). */
    final class Bounds {
        public final SeekPoint first;
        public final SeekPoint second;

        public Bounds(SeekPoint point) {
            this(point, point);
        }

        public Bounds(SeekPoint first, SeekPoint second) {
            this.first = first;
            this.second = second;
        }
    }
}
