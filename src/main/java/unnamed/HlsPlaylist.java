package unnamed;

/** A parsed HLS playlist. */
public class HlsPlaylist {
}
