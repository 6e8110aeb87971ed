// Stand-in for androidx.lifecycle's ViewModelProvider under its shrunk AAR name (lifecycle-viewmodel ships only as an AAR).
package androidx.lifecycle;

import unnamed.BaseViewModel;
import unnamed.ModelExtras;

public class l {
    /** Creates view models by class. */
    public interface b {
        <T extends BaseViewModel> T b(Class<T> modelClass, ModelExtras extras);
    }
}
