package unnamed;

/** Reads the payload of a transport stream's packets. */
public interface TsPayloadReader {
    void consume(ParsableByteArray data, int flags);

    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, LoadCallback callback);

    void reset();

    class LoadCallback extends PayloadReader.TrackIdGenerator {
        public LoadCallback(int firstTrackId, int trackIdIncrement) {
            super(firstTrackId, trackIdIncrement);
        }
    }
}
