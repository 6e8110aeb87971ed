/*
 * Builds a snapshot of a Throwable: its message, class name and stack frames, plus the cause and
 * suppressed throwables turned recursively into more ThrowableInfo objects. One identity-based set
 * of already-visited throwables is shared through the whole recursion. Each throwable is therefore
 * converted once, and reference cycles end in a null cause or a skipped suppressed entry instead
 * of endless recursion.
 */
package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ThrowableInfo {

    public final String message;
    public final ThrowableInfo cause;
    public final String className;
    public final ThrowableInfo[] suppressed;
    public final StackFrameInfo[] stackTrace;

    public ThrowableInfo(Throwable throwable){
        // Identity semantics keep distinct throwables apart even if they override equals.
        this(throwable, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    public ThrowableInfo(Throwable throwable, Set<Throwable> walked){
        // Marking happens before any recursion, so in a cycle such as A → B → A, B's cause is
        // found in the set and stays null.
        walked.add(throwable);

        this.message = throwable.getMessage();

        //goes upstream
        if(throwable.getCause() != null && !walked.contains(throwable.getCause())){
            // The cause branch is walked before the suppressed ones. A throwable reachable both
            // ways therefore appears only under the cause.
            this.cause = new ThrowableInfo(throwable.getCause(), walked);
        }else{
            this.cause = null;
        }

        this.className = throwable.getClass().getName();

        //goes downstream
        Throwable[] suppressed = throwable.getSuppressed();
        List<ThrowableInfo> suppressedInfo = new LinkedList<>();
        for (Throwable s: suppressed){
            // Throwables already visited are dropped, so this array can be shorter than
            // getSuppressed().
            if(!walked.contains(s)){
                suppressedInfo.add(new ThrowableInfo(s, walked));
            }
        }
        this.suppressed = suppressedInfo.toArray(new ThrowableInfo[0]);

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        this.stackTrace = new StackFrameInfo[stackTrace.length];
        for(int i = 0, len = stackTrace.length; i < len; i++){
            this.stackTrace[i] = new StackFrameInfo(stackTrace[i]);
        }
    }

    public ThrowableInfo getCause() {
        return this.cause;
    }

    public String getClassName() {
        return this.className;
    }

    public String getMessage() {
        return this.message;
    }

    public StackFrameInfo[] getStackTrace() {
        return this.stackTrace;
    }

    public ThrowableInfo[] getSuppressed() {
        return this.suppressed;
    }

}
