package unnamed;

/** How to create the view model of one class. */
public final class ViewModelInitializer<T extends BaseViewModel> {
    public final Class<T> modelClass;
    public final UnaryFunction<ModelExtras, T> initializer;

    public ViewModelInitializer(Class<T> modelClass, UnaryFunction<ModelExtras, T> initializer) {
        this.modelClass = modelClass;
        this.initializer = initializer;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public UnaryFunction<ModelExtras, T> getInitializer() {
        return initializer;
    }
}
