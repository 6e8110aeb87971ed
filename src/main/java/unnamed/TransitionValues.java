package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The property values a transition captured for one view. */
public class TransitionValues {
    public final Map<String, Object> values = new HashMap<>();
    public View view;
}
