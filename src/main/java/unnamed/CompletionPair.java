/*
 * Holds an arbitrary result object together with a handler that takes a Throwable, and gives the
 * pair value equality over both fields.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a result with a handler that receives a throwable.
 */
public final class CompletionPair {

    public final Object result;
    public final UnaryFunction<Throwable, Unit> handler;

    /**
     * The cast only narrows the wildcard: a handler that accepts any supertype of Throwable can
     * also accept a Throwable.
     */
    public CompletionPair(Object s, UnaryFunction<? super Throwable, Unit> unaryFunction){
        this.result = s;
        this.handler = (UnaryFunction<Throwable, Unit>)unaryFunction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CompletionPair)) {
            return false;
        } else {
            CompletionPair that = (CompletionPair)other;
            if (!(Intrinsics.areEqual(this.result, that.result))) {
                return false;
            } else if (!(Intrinsics.areEqual(this.handler, that.handler))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the two field hashes as result * 31 + handler, with a null result counted as 0; for
     * example, a null result and a handler hash of 5 give 5.
     */
    @Override
    public int hashCode() {
        // The result may be null, but the handler is dereferenced directly, so hashCode needs a
        // non-null handler.
        int resultHash = this.result == null ? 0 : this.result.hashCode();
        return resultHash * 31 + this.handler.hashCode();
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + this.result
                + StringDecoder._se_v1("").intern() + this.handler + "";
    }
}
