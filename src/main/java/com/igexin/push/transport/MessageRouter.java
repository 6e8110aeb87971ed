/*
 * Creates socket connection tasks for push server addresses and classifies existing tasks by their
 * address. createPacket builds a SocketConnectionTask only when the address has the expected
 * prefix and the shared network flag is set; otherwise it returns null. getType maps the first
 * split element of the address to 3, 2 or 0, and isValid accepts either of two prefixes. The
 * private static helpers repeat these same checks.
 */
package com.igexin.push.transport;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.ByteUtils;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.net.ConnectionTask;
import com.igexin.base.core.net.impl.socket.SocketConnectionTask;
import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.api.TaskFactory;
import com.igexin.push.core.PushGlobals;

public final class MessageRouter implements TaskFactory {
   private static final byte TYPE_LOCAL = 1;
   private static final byte TYPE_REMOTE = 2;
   private static final byte TYPE_RELAY = 3;
   public Context context;

   public MessageRouter(Context context) {
      this.context = context;
   }

   /**
    * Reads PushGlobals.networkConnected, so the answer depends on that flag being refreshed
    * elsewhere, for example by RetryBackoff.
    */
   private static ConnectionTask newRequest(String address, ChainLink next) {
      ConnectionTask task = null;
      if(address.startsWith(StringDecoder._se_v1("").intern()) && PushGlobals.networkConnected) {
         task = new SocketConnectionTask(address, next);
      }

      return task;
   }

   private static boolean hasValidPrefix(ConnectionTask task) {
      return task.address.startsWith(StringDecoder._se_v1("").intern())?true:task.address.startsWith(StringDecoder._se_v1("").intern());
   }

   private static byte resolveType(ConnectionTask task) {
      String[] parts = ByteUtils.split(task.address);
      if(parts[0].equals(StringDecoder._se_v1("").intern())) {
         return 3;
      } else {
         return (byte)(parts[0].equals(StringDecoder._se_v1("").intern())?2:0);
      }
   }

   @Override
   public final byte getType(Task task) {
      // The first element from ByteUtils.split decides the type: one fixed value gives 3, another
      // gives 2, and anything else falls through to 0.
      String[] parts = ByteUtils.split(((ConnectionTask)task).address);
      if(parts[0].equals(StringDecoder._se_v1("").intern())) {
         return 3;
      } else {
         return (byte)(parts[0].equals(StringDecoder._se_v1("").intern())?2:0);
      }
   }

   @Override
   public final Task createPacket(Object address, Object next) {
      Task task = null;
      // The arguments are cast without checks, so a non-String address or a non-ChainLink next
      // throws ClassCastException.
      String text = (String)address;
      ChainLink link = (ChainLink)next;
      // A task is only created for the expected address prefix while the network flag is set.
      if(text.startsWith(StringDecoder._se_v1("").intern()) && PushGlobals.networkConnected) {
         task = new SocketConnectionTask(text, link);
      }

      return task;
   }

   @Override
   public final boolean isValid(Task task) {
      // Either prefix is enough, and unlike task creation, the network flag is not consulted here.
      return ((ConnectionTask)task).address.startsWith(StringDecoder._se_v1("").intern()) || ((ConnectionTask)task).address.startsWith(StringDecoder._se_v1("").intern());
   }
}
