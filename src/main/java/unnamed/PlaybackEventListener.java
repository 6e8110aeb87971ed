package unnamed;

public interface PlaybackEventListener {
    void onFormat(Format format);

    void onLoad(TrackInfo trackInfo, ExtractorOutput loadData, PayloadReader.TrackIds trackIds);
}
