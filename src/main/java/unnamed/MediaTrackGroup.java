package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.Objects;

/** A group of tracks of one type that hold the same content: its id, track type and track count. */
public final class MediaTrackGroup implements Bundleable {
    public static final String FIELD_ID = Util.keyForField(0);
    public static final String FIELD_TYPE = Util.keyForField(1);
    public static final String FIELD_LENGTH = Util.keyForField(2);
    public static final Bundleable.Creator<MediaTrackGroup> CREATOR = bundle ->
            new MediaTrackGroup(bundle.getString(FIELD_ID, ""), bundle.getInt(FIELD_TYPE, -1), bundle.getInt(FIELD_LENGTH));

    public final String id;
    public final int type;
    public final int length;

    public MediaTrackGroup(String id, int type, int length) {
        this.id = id;
        this.type = type;
        this.length = length;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaTrackGroup)) {
            return false;
        }
        MediaTrackGroup that = (MediaTrackGroup) other;
        return id.equals(that.id) && type == that.type && length == that.length;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, length);
    }
}
