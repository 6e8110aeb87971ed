package unnamed;

public interface PlaylistLoaderFactory {
    com.google.android.exoplayer2.upstream.d.a<PlaylistSource> createLoader(
            com.google.android.exoplayer2.source.hls.playlist.d playlistTracker,
            com.google.android.exoplayer2.source.hls.playlist.c configuration);

    com.google.android.exoplayer2.upstream.d.a<PlaylistSource> createDefaultLoader();
}
