/*
 * Coroutine scope that holds a fixed coroutine context and returns it on request.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScope {

   public final CoroutineContext context;

   public ContextScope(CoroutineContext context) {
      this.context = context;
   }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

   @Override
   public String toString() {
      // A label followed by the context's own string form.
      return StringDecoder._se_v1("").intern() + this.getCoroutineContext() + "";
   }
}
