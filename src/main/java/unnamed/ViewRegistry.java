/*
 * Holds four lookup tables with no logic of its own: transition values per view, views by int id,
 * views by long key and views by string name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRegistry {

   public final CompactArrayMap<View, TransitionValues> transitionStates = new CompactArrayMap<>();
   public final SparseArray<View> viewsById = new SparseArray<>();
   public final LongSparseMap<View> viewList = new LongSparseMap<>();
   public final CompactArrayMap<String, View> viewsByName = new CompactArrayMap<>();
}
