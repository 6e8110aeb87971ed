package unnamed;

public interface PlaybackEventListener {
    void onFormat(Format format);

    void onLoad(TrackInfo trackInfo, LoadData loadData, PayloadReader.TrackIds trackIds);
}
