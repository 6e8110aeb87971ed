package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

/** A subtitle cue: its text. */
public final class SubtitleCue implements Bundleable {
    public static final String FIELD_TEXT = Util.keyForField(0);
    public static final Bundleable.Creator<SubtitleCue> CREATOR = bundle -> new SubtitleCue(bundle.getCharSequence(FIELD_TEXT));

    public final CharSequence text;

    public SubtitleCue(CharSequence text) {
        this.text = text;
    }
}
