package unnamed;

/** Reads the sections of a transport stream's packets. */
public interface Loader {
    void consume(ParsableByteArray data, int flags);

    void load(TrackInfo trackInfo, ExtractorOutput output, LoadCallback callback);

    void reset();

    class LoadCallback extends PayloadReader.TrackIdGenerator {
        public LoadCallback(int firstTrackId, int trackIdIncrement) {
            super(firstTrackId, trackIdIncrement);
        }
    }
}
