/*
 * Base class for callback nodes attached to a JobImpl. A node reports itself as always active with
 * no node list, and disposing it removes it from its job. setJob must be called before dispose or
 * toString, because getJob throws while the job is unset.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public abstract class JobNode extends CompletionCallback implements Disposable, IncompleteState {

   public JobImpl job;

   @Override
   public boolean isActive() {
      return true;
   }

   @Override
   public NodeChain getNodeList() {
      return null;
   }

   @Override
   public void dispose() {
      getJob().removeNode(this);
   }

   @Override
   public String toString() { return DebugStrings.classNameOf(this) + "" + DebugStrings.hexAddressOf(this) +
         StringDecoder._se_v1("").intern() +  DebugStrings.hexAddressOf(getJob()) + ""; }

   public final JobImpl getJob() {
      JobImpl job = this.job;
      if(job != null) return job;
      // Kotlin's uninitialized-property exception is thrown here, so the return below is never
      // reached.
      Intrinsics.throwUninitializedPropertyAccessException(StringDecoder._se_v1("").intern());
      return null;
   }

   public final void setJob(JobImpl job) {
      this.job = job;
   }
}
