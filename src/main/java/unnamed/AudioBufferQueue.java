/*
 * Queues chunks of 16-bit audio samples, each with a timestamp, and hands them out one at a time
 * to an operation the caller supplies. enqueue appends non-empty buffers and markEndOfStream
 * appends a shared end marker. drainChunk takes the head and lets the operation read some or all
 * of it. It then puts any unread rest back at the head with a later timestamp, or runs the chunk's
 * completion callback. The channel count and sample rate are used only to turn a count of consumed
 * samples into microseconds.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.internal.audio.Chunk;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AudioBufferQueue {

   public final int channelCount;
   public final int sampleRate;
   public final ArrayQueue<Chunk> chunks = new ArrayQueue<>();

   public AudioBufferQueue(int channelCount, int sampleRate) {
      this.channelCount = channelCount;
      this.sampleRate = sampleRate;
   }

   public final <T> T drainChunk(T defaultValue, TernaryFunction<? super ShortBuffer, ? super Long, ? super Double, ? extends T> chunkOperation) {
      Intrinsics.checkNotNullParameter(chunkOperation, StringDecoder._se_v1("").intern());
      Chunk chunk = this.chunks.removeFirst();
      if (chunk == Chunk.e.a()) {
         return defaultValue;
      }  else {
         // Remaining is saved so the samples read can be counted afterwards, and the limit is
         // saved so it can be restored if the operation changed it.
         int outputLimitBefore = chunk.d().remaining();
         int chunkLimit = chunk.d().limit();
         T result = chunkOperation.invoke(chunk.d(), chunk.g(), chunk.f());
         ((Buffer) chunk.d()).limit(chunkLimit);
         if (chunk.d().hasRemaining()) {
            int consumed = outputLimitBefore - chunk.d().remaining();
            // Example: 4096 samples remaining before the call and 1024 after means 3072 were
            // consumed; the rest goes back to the head with its timestamp advanced by their
            // duration, so the next drain resumes there.
            this.chunks.addFirst(Chunk.c(chunk, (ShortBuffer)null, chunk.g() + AudioConversions.toDurationUs(consumed, this.channelCount, this.sampleRate), 0.0,  (NullaryFunction) null, 13, (Object) null));
         } else {
            // The completion callback runs only once the buffer has been fully read.
            chunk.e().invoke();
         }
         return result;
      }
   }

   public final void enqueue(ShortBuffer buffer, long timestampUs, double diffRelativeToVideo, NullaryFunction<Unit> onProcessed) {

      Intrinsics.checkNotNullParameter(buffer,StringDecoder._se_v1("").intern());
      Intrinsics.checkNotNullParameter(onProcessed,StringDecoder._se_v1("").intern());
      // An empty buffer is never queued; its callback runs at once.
      if (buffer.hasRemaining()) this.chunks.addLast(new Chunk(buffer, timestampUs, diffRelativeToVideo, onProcessed));
      else onProcessed.invoke();
   }

   public final void markEndOfStream() {
      this.chunks.addLast(Chunk.e.a());
   }

   public final boolean isEmpty() {
      return this.chunks.isEmpty();
   }
}
