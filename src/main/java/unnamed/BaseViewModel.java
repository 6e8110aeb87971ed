package unnamed;

/** Base of the view models. */
public abstract class BaseViewModel {
}
