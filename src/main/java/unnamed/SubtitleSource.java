package unnamed;

import java.util.List;

/** Subtitle cues and the times at which they change. */
public interface SubtitleSource {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<SubtitleCue> getCues(long timeUs);
}
