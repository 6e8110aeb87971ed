/*
 * ViewModelProvider.Factory that builds view models from a fixed array of initializers, each
 * pairing a model class with a function from ModelExtras to a model. The varargs array is stored
 * without copying.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?> ... initializers) {
        Intrinsics.checkNotNull(initializers, StringDecoder._se_v1("").intern());
        this.initializers = initializers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseViewModel> T create(Class<T> modelClass, ModelExtras extras) {
        Intrinsics.checkNotNull(modelClass, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNull(extras, StringDecoder._se_v1("").intern());
        T viewModel = null;
        // the last initializer registered for the class wins
        for (ViewModelInitializer<?> initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getModelClass(), modelClass)) {
                Object model = initializer.getInitializer().invoke(extras);
                // A later match whose result is not a BaseViewModel resets the result to null,
                // even after an earlier match succeeded.
                viewModel = (model instanceof BaseViewModel) ? (T) model : null;
            }
        }
        if (viewModel == null){
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + modelClass.getName());
        }
        return viewModel;
    }

}
