/*
 * Holds an immutable list of subtitle cues together with a presentation time, and can rebuild one
 * from an Android Bundle. fromBundle reads the cue list under FIELD_CUES and the time under
 * FIELD_PRESENTATION_TIME_US, and CREATOR simply calls fromBundle.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class CueGroup implements Bundleable {

   public static final String FIELD_CUES = Util.keyForField(0);
   public static final String FIELD_PRESENTATION_TIME_US = Util.keyForField(1);
   public static final Bundleable.Creator<CueGroup> CREATOR = bundle -> fromBundle(bundle);
   public static final CueGroup EMPTY = new CueGroup(ImmutableList.of(), 0L);

   public final ImmutableList<SubtitleCue> cues;
   public final long presentationTimeUs;

    public CueGroup(List<SubtitleCue> cues, long presentationTimeUs) {
        // The list is copied, so later changes to the caller's list do not reach the group.
        this.cues = ImmutableList.copyOf(cues);
        this.presentationTimeUs = presentationTimeUs;
    }



    public static final CueGroup fromBundle(Bundle bundle) {
        ArrayList<Bundle> parcelableCues = bundle.getParcelableArrayList(FIELD_CUES);
        // A missing cue list yields a group with no cues rather than an error.
        ImmutableList<SubtitleCue> cues =
                parcelableCues == null
                        ? ImmutableList.of()
                        : BundleListUtil.fromBundleList(SubtitleCue.CREATOR, parcelableCues);
        // Bundle.getLong returns 0 when the key is absent, so a missing time reads as 0.
        long presentationTimeUs = bundle.getLong(FIELD_PRESENTATION_TIME_US);

        return new CueGroup(cues, presentationTimeUs);
    }
}
