/*
 * Converts between typed push messages and raw Packet frames as one link in a processing chain.
 * apply encodes outgoing PushPacket objects, singly or as an array, into Packet frames. transform
 * decodes an incoming Packet into the PushPacket subclass chosen by its type, parses the body, and
 * drops the result unless the command and encryption checks pass. isValidPayload holds the shared
 * acceptance check, and toPayload repeats the decode path of transform.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.task.chain.ChainResult;
import com.igexin.push.message.ActionPayload;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.AuthPayload;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.message.LoginResultMessage;
import com.igexin.push.message.NotifyPacket;
import com.igexin.push.message.Packet;
import com.igexin.push.message.PushPacket;
import com.igexin.push.message.ClientIdPacket;

import org.json.JSONObject;

public final class PacketCodec extends ChainLink {
   private static final String EMPTY_TAG = "";

   /**
    * Registers the next link so that results from this codec flow on to it; the byte passed to the
    * superclass is fixed at zero.
    */
   public PacketCodec(String name, ChainLink next) {
      super(name, (byte)0);
      this.linkAfter(next);
   }

   /**
    * Returns true only for a type 26 packet whose NotifyPacket is encrypted and has a non-null
    * payload. That payload must parse as JSON and hold a fixed key whose value equals a fixed
    * expected string. Every other packet type yields false. A payload that is not a String, or is
    * not valid JSON, is caught, logged and rejected.
    */
   private static boolean isValidPayload(Packet packet, PushPacket payload) {
      String key = StringDecoder._se_v1("").intern();
      boolean valid = false;
      if(packet.type == 26) {
         NotifyPacket notify = (NotifyPacket)payload;
         if(notify.isEncrypted() && notify.payload != null) {
            try {
               JSONObject json = new JSONObject((String)notify.payload);
               if(json.has(key)) {
                  String value = json.getString(key);
                  if(value != null && value.equals(StringDecoder._se_v1("").intern())) {
                     valid = true;
                  }
               }
            } catch (Exception e) {
               PushLog.log((new StringBuilder(StringDecoder._se_v1("").intern())).append(e.toString()).toString());
               return false;
            }
         }
      }

      return valid;
   }

   /**
    * Builds the same result as transform. A type not listed in the switch leaves payload null, so
    * the result is null.
    */
   private static ChainResult toPayload(Object input) {
      PushPacket payload = null;
      int format;
      if(input != null) {
         Packet packet = (Packet)input;
         // Pick the message class for the packet type.
         switch(packet.type) {
         case 0:
            payload = new LoginPayload();
            break;
         case 5:
            payload = new AckPacket();
            break;
         case 9:
            payload = new ClientIdPacket();
            break;
         case 20:
            payload = new LoginResultMessage();
            break;
         case 26:
            payload = new NotifyPacket();
            break;
         case 37:
            payload = new ActionPayload();
            break;
         case 97:
            payload = new AuthPayload();
         }

         // Only commands 1 and 7 are decoded; any other command discards the message, even for a
         // known type.
         format = packet.command;
         if(format != 1 && format != 7) {
            payload = null;
         } else if(payload != null) {
            payload.parse(packet.body);
            // Command 7 is rejected only when encryptType is 32 and the check fails, so an
            // AckPacket with command 7 and encryptType 0 passes. Command 1 always needs the check,
            // and since only type 26 can pass it, a type 5 packet with command 1 comes back null.
            if(packet.command == 7) {
               if(packet.encryptType == 32) {
                  boolean valid = isValidPayload(packet, payload);
                  if(!valid) {
                     payload = null;
                  }
               }
            } else if(!isValidPayload(packet, payload)) {
               payload = null;
            }
         }
      }

      return payload;
   }

   /**
    * Encodes each message and reparses its bytes into a fresh Packet of the same type. A single
    * message also keeps its header size and options, while array elements do not. Any other input
    * gives null.
    */
   @Override
   public final Object apply(Object message) {
      Object result = null;
      if(message instanceof PushPacket) {
         PushPacket payload = (PushPacket)message;
         Packet packet = new Packet();
         packet.type = (byte)payload.type;
         packet.parse(payload.encode());
         packet.headerSize = payload.headerSize;
         packet.options = payload.options;
         result = packet;
      } else if(message instanceof PushPacket[]) {
         PushPacket[] payloads = (PushPacket[])message;
         Packet[] packets = new Packet[payloads.length];

         for(int i = 0; i < payloads.length; ++i) {
            packets[i] = new Packet();
            packets[i].type = (byte)payloads[i].type;
            packets[i].parse(payloads[i].encode());
         }

         result = packets;
      }

      return result;
   }

   /**
    * Decodes an incoming frame. A null input gives null, and a non-Packet input fails the cast.
    */
   @Override
   public final Object transform(Object input) {
      Object result;
      int format;
      if(input != null) {
         Packet packet = (Packet)input;
         // Pick the message class for the packet type.
         switch(packet.type) {
         case 0:
            result = new LoginPayload();
            break;
         case 5:
            result = new AckPacket();
            break;
         case 9:
            result = new ClientIdPacket();
            break;
         case 20:
            result = new LoginResultMessage();
            break;
         case 26:
            result = new NotifyPacket();
            break;
         case 37:
            result = new ActionPayload();
            break;
         case 97:
            result = new AuthPayload();
            break;
         default:
            result = null;
         }

         // Only commands 1 and 7 survive. Command 1 frames must also pass isValidPayload, while
         // command 7 frames need it only under encryptType 32.
         format = packet.command;
         if(format != 1 && format != 7) {
            result = null;
         } else if(result != null) {
            ((PushPacket)result).parse(packet.body);
            if(packet.command == 7) {
               if(packet.encryptType == 32) {
                  boolean valid = isValidPayload(packet, (PushPacket)result);
                  if(!valid) {
                     result = null;
                  }
               }
            } else if(!isValidPayload(packet, (PushPacket)result)) {
               result = null;
            }
         }
      } else {
         result = null;
      }

      return result;
   }
}
