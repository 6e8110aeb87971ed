package unnamed;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
