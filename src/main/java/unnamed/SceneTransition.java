/*
 * Abstract contract for transition helpers. Each one reports its property names, captures values
 * into TransitionValues, and computes a delay from the scene root, the androidx Transition and the
 * start and end values.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public abstract class SceneTransition {
    abstract public String[] getTransitionProperties();

    abstract public void captureValues(TransitionValues transitionValues);

    abstract public long computeDelay(
            ViewGroup sceneRoot,
            Transition transition,
            TransitionValues startValues,
            TransitionValues endValues
    );

}
