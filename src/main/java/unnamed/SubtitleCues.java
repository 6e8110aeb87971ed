/*
 * Subtitle source with exactly one event, at time 0, holding either no cues or a single cue.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SubtitleCues implements SubtitleSource {

	private static final long EVENT_TIME = 0L;

	public static final SubtitleCues EMPTY = new SubtitleCues();

	public final List<SubtitleCue> cues;

	public SubtitleCues() {
		this.cues = Collections.emptyList();
	}

	public SubtitleCues(SubtitleCue cue) {
		this.cues = Collections.singletonList(cue);
	}

	@Override
	public int getNextEventTimeIndex(long timeUs) {
		// Returns index 0 only for times before 0; from 0 onward there is no later event, which is
		// signalled by -1.
		return timeUs < EVENT_TIME ? 0 : -1;
	}

	@Override
	public long getEventTime(int index) {
		// Only index 0 exists; any other index fails the assertion.
		Assertions.checkArgument(index == 0);
		return EVENT_TIME;
	}

	@Override
	public List<SubtitleCue> getCues(long timeUs) {
		// Cues are visible from time 0 onward and empty before it.
		return timeUs >= EVENT_TIME ? cues : Collections.emptyList();
	}

	@Override
	public int getEventTimeCount() {
		// Reports one event even for EMPTY, whose cue list is empty.
		return 1;
	}

}
