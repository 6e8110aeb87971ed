// Stand-in for androidx.fragment's FragmentManager (androidx.fragment ships only as an AAR).
package androidx.fragment.app;

public class FragmentManager {
}
