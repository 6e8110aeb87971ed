package unnamed;

/** Reads the payload of a transport stream's packets. */
public interface PayloadReader {

    /** Gives out track ids. */
    interface TrackIds {
        void generateNewId();

        int getTrackId();

        String getFormatId();
    }

    class TrackIdGenerator implements TrackIds {
        public final int firstTrackId;
        public final int trackIdIncrement;
        public int trackId = -1;

        public TrackIdGenerator(int firstTrackId, int trackIdIncrement) {
            this.firstTrackId = firstTrackId;
            this.trackIdIncrement = trackIdIncrement;
        }

        @Override
        public void generateNewId() {
            trackId = trackId == -1 ? firstTrackId : trackId + trackIdIncrement;
        }

        @Override
        public int getTrackId() {
            Assertions.checkArgument(trackId != -1);
            return trackId;
        }

        @Override
        public String getFormatId() {
            return Integer.toString(getTrackId());
        }
    }
}
