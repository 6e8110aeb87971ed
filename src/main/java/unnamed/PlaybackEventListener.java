package unnamed;

public interface PlaybackEventListener {
    void onFormat(ParsableByteArray format);

    void onLoad(TrackInfo trackInfo, ExtractorOutput loadData, PayloadReader.TrackIds trackIds);
}
