/*
 * Combines Future and Target for the same result type R and adds no members.
 */
package unnamed;

import java.util.concurrent.Future;

public interface ValueFuture<R> extends Future<R>, Target<R> {
}
