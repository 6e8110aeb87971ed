/*
 * Receives either a computed result or the Throwable that prevented it.
 */
package unnamed;

public interface FutureCallback<V> {
  void onSuccess(V result);

  void onFailure(Throwable t);
}
