// Stand-in for androidx.fragment's Fragment (androidx.fragment ships only as an AAR).
package androidx.fragment.app;

public class Fragment {
}
