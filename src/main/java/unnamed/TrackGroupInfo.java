package unnamed;

import com.google.android.exoplayer2.m;

public interface TrackGroupInfo {
    MediaTrackGroup getTrackGroup();

    m getFormat(int trackIndex);

    int getFormatSupport(int trackIndex);

    int indexOf(m format);

    int getAdaptiveSupport(int trackIndex);

    int length();

}
