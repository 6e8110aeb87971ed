package unnamed;

public interface SeekMap2 extends SeekMap {
    long getCurrentTimeUs();

    long getPositionUs(long position);
}
