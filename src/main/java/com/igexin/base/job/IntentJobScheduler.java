/*
 * Turns an intent aimed at a component into a job that can run at once, on API 26 and above. One
 * shared instance maps each component class name to a job id under a lock. Repeat calls for the
 * same component reuse its id, and a new component gets an unused random id. The job and a wrapper
 * object built from the intent are then passed to a JobScheduler method through reflection.
 * schedule returns true only when that reflective call completes; an older platform, null
 * arguments, an intent without a component or a thrown error give false.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class IntentJobScheduler {
   /**
    * Created lazily by getInstance; the synchronized getter keeps two threads from building
    * separate instances with separate id maps.
    */
   private static IntentJobScheduler instance;
   /**
    * Maps a component class name to its job id; the values stay distinct because a new id is
    * redrawn until it matches none already stored.
    */
   private final Map<String, Integer> jobIds = new HashMap();
   private final Object lock = new Object();

   private IntentJobScheduler() {
   }

   public static synchronized IntentJobScheduler getInstance() {
      if(instance == null) {
         instance = new IntentJobScheduler();
      }

      return instance;
   }

   public final boolean schedule(Context context, Intent intent) {
      // Below API 26 nothing is scheduled and the call returns false.
      if(Build.VERSION.SDK_INT < 26) {
         return false;
      } else if(context == null) {
         return false;
      } else if(intent != null && intent.getComponent() != null) {
         String className = intent.getComponent().getClassName();
         int jobId;
         synchronized(this.lock) {
            if(this.jobIds.containsKey(className)) {
               jobId = this.jobIds.get(className).intValue();
            } else {
               // Each component gets its own job id, not shared with another component
               do {
                  // Each draw that collides with an id held by another component just costs
                  // another pass of the loop.
                  jobId = RandomUtil.getRandomInt(9);
               } while(this.jobIds.values().contains(jobId));

               this.jobIds.put(className, jobId);
            }
         }

         try {
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(StringDecoder.decode("").intern());
            // An override deadline of 0 with no other constraints lets the job run as soon as
            // possible.
            JobInfo jobInfo = (new JobInfo.Builder(jobId, intent.getComponent())).setOverrideDeadline(0L).build();
            // The scheduler is called reflectively with the job and a wrapper built from the intent
            Class intentWrapperClass = Class.forName(StringDecoder.decode("").intern());
            Object intentWrapper = intentWrapperClass.getConstructor(new Class[]{Intent.class}).newInstance(new Object[]{intent});
            JobScheduler.class.getDeclaredMethod(StringDecoder.decode("").intern(), new Class[]{JobInfo.class, intentWrapperClass}).invoke(jobScheduler, new Object[]{jobInfo, intentWrapper});
            return true;
         } catch (Throwable error) {
            // Reflection failures end here: a missing class or method, an access error, or the
            // invoked method throwing. The call reports false, but the id already stored for the
            // component stays in the map.
            error.printStackTrace();
            return false;
         }
      } else {
         return false;
      }
   }
}
