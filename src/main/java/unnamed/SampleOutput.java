package unnamed;

/** One track's output: its format, then sample bytes and each sample's time. */
public interface SampleOutput {
    void format(com.google.android.exoplayer2.m format);

    void sampleData(ParsableByteArray data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
