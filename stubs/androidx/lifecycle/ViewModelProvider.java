// Stand-in for androidx.lifecycle's ViewModelProvider (lifecycle-viewmodel ships only as an AAR).
package androidx.lifecycle;

import unnamed.BaseViewModel;
import unnamed.ModelExtras;

public class ViewModelProvider {
    /** Creates view models by class. */
    public interface Factory {
        <T extends BaseViewModel> T create(Class<T> modelClass, ModelExtras extras);
    }
}
