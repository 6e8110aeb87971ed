package unnamed;

/** A SeekMap that also tells the time of a byte position and where the stream's data ends. */
public interface Seeker extends SeekMap {
    long getDataEndPosition();

    long getTimeUs(long position);
}
