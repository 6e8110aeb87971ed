package unnamed;

/** A coroutine scope; it is kotlinx.coroutines' own, so the library's builders accept it. */
public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
