package unnamed;

public interface NullaryFunction<R> extends Function<R> {
    R invoke();
}
