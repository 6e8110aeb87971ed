// Stand-in for androidx.transition's Transition (androidx.transition ships only as an AAR).
package androidx.transition;

public abstract class Transition {
}
