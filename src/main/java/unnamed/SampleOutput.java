package unnamed;

import com.google.android.exoplayer2.Format;

/** One track's output: its format, then sample bytes and each sample's time. */
public interface SampleOutput {
    void format(Format format);

    void sampleData(ParsableByteArray data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
