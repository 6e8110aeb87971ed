/*
 * Read-only view of the tracks in a MediaTrackGroup: per-index Format and support values, index
 * lookup by Format, and the track count.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public interface TrackGroupInfo {
    MediaTrackGroup getTrackGroup();

    Format getFormat(int trackIndex);

    int getFormatSupport(int trackIndex);

    int indexOf(Format format);

    int getAdaptiveSupport(int trackIndex);

    int length();

}
