/*
 * Pairs a track group with the indices of the tracks selected inside it, and can rebuild such a
 * pair from a Bundle. The constructor rejects indices outside the group and stores an immutable
 * copy of the list. Equality and hashing use both the group and the indices.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.List;

public final class TrackSelectionOverride implements Bundleable {

   public static final String FIELD_TRACK_GROUP = Util.keyForField(0);
   public static final String FIELD_TRACK_INDICES = Util.keyForField(1);

   public final MediaTrackGroup trackGroup;
   public final ImmutableList<Integer> trackIndices;

   public TrackSelectionOverride(MediaTrackGroup trackGroup, List<Integer> trackIndices) {
      // Every index must lie between 0 and length-1: for a group of length 3, [0, 2] passes but
      // [0, 3] throws. An empty list skips the check.
      if (!trackIndices.isEmpty() && (Collections.min(trackIndices) < 0 || Collections.max(trackIndices) >= trackGroup.length))
         throw new IndexOutOfBoundsException();
      this.trackGroup = trackGroup;
      this.trackIndices = ImmutableList.copyOf(trackIndices);
   }

   public int getTrackType() {
      return this.trackGroup.type;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) return true;
      else if (o == null || TrackSelectionOverride.class != o.getClass()) return false;
      else {
         TrackSelectionOverride that = (TrackSelectionOverride) o;
         return this.trackGroup.equals(that.trackGroup) && this.trackIndices.equals(that.trackIndices);
      }
   }

   @Override
   public int hashCode() {
      return this.trackGroup.hashCode() + this.trackIndices.hashCode() * 31;
   }

   public static final Bundleable.Creator<TrackSelectionOverride> CREATOR = bundle -> fromBundle(bundle);

   public static TrackSelectionOverride fromBundle(Bundle bundle) {
      // Both keys are required; a missing group bundle or index array fails checkNotNull.
      Bundle trackGroupBundle = Assertions.checkNotNull(bundle.getBundle(FIELD_TRACK_GROUP));
      MediaTrackGroup trackGroup = MediaTrackGroup.CREATOR.fromBundle(trackGroupBundle);
      int[] trackIndices = Assertions.checkNotNull(bundle.getIntArray(FIELD_TRACK_INDICES));
      // The indices go back through the constructor, so out-of-range values stored in the bundle
      // also throw.
      return new TrackSelectionOverride(trackGroup, Ints.asList(trackIndices));
   }
}
