/*
 * Converts between Kotlin Result values and the completion states stored for a continuation. A
 * failure becomes an ExceptionalCompletion holding its exception, and recoverResult turns such a
 * state back into a failed Result. Any other value passes through unchanged.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class CompletionStateKt {

   public static final <T> Object toCompletionState(Object result, CancellableContinuation<?> continuation) {
      Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      return exception != null?new ExceptionalCompletion(exception, false, 2, (DefaultConstructorMarker) null):result;
   }

   public static final <T> Object toCompletionStateOnCancel(Object result, UnaryFunction<? super Throwable, Unit> onCancellation) {
      Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      // A successful value is paired with a cancellation handler in a CompletionPair, or returned
      // bare when there is no handler; a failure ignores the handler.
      return exception == null?(onCancellation != null?(new CompletionPair(result, onCancellation)):result):new ExceptionalCompletion(exception, false, 2, (DefaultConstructorMarker) null);
   }

   public static final <T> Object recoverResult(Object state, Continuation<? super T> continuation) {
      if(state instanceof ExceptionalCompletion) {
         state = kotlin.ResultKt.createFailure(((ExceptionalCompletion)state).cause);
      }

      return state;
   }

   // Applies the default (no callback) when bit 0 of the mask is set.
   public static Object toCompletionStateOnCancelDefault(Object result, UnaryFunction onCancellation, int mask, Object marker) {
      // With mask 1 the handler is dropped, so a successful result comes back unwrapped rather
      // than as a CompletionPair.
      return toCompletionStateOnCancel(result, (mask & 1) != 0 ? null : onCancellation);
   }
}
