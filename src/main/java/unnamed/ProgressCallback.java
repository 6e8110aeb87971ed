/*
 * Receives completion, failure, integer progress and double ratio notifications.
 */
package unnamed;

public interface ProgressCallback {
    void onComplete();

    void onError(Throwable th);

    void onProgress(int i);

    void onRatio(double d);
}
