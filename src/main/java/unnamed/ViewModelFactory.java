package unnamed;

import androidx.lifecycle.l;
import apkmanager.stringen.v1.StringDecoder;

public final class ViewModelFactory implements l.b {

    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?> ... initializers) {
        NullChecks.checkNotNull(initializers, StringDecoder._se_v1("").intern());
        this.initializers = initializers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseViewModel> T b(Class<T> modelClass, ModelExtras extras) {
        NullChecks.checkNotNull(modelClass, StringDecoder._se_v1("").intern());
        NullChecks.checkNotNull(extras, StringDecoder._se_v1("").intern());
        T viewModel = null;
        // the last initializer registered for the class wins
        for (ViewModelInitializer<?> initializer : initializers) {
            if (NullChecks.areEqual(initializer.getModelClass(), modelClass)) {
                Object model = initializer.getInitializer().invoke(extras);
                viewModel = (model instanceof BaseViewModel) ? (T) model : null;
            }
        }
        if (viewModel == null){
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + modelClass.getName());
        }
        return viewModel;
    }

}
