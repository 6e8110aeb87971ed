/*
 * Decodes Base64 text from a wrapped stream into bytes, one byte per read call. read hands out
 * bytes from a small decoded buffer, and once the buffer is drained it calls decodeQuad to collect
 * the next four significant characters. Carriage returns and line feeds are skipped; any other
 * character outside the alphabet or '=' raises IOException. A padded group or a clean end of input
 * sets eof, after which read returns -1.
 */
package com.igexin.base.core.stream;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends InputStream {
   private InputStream in;
   private int[] decoded;
   private int position = 0;
   private boolean eof = false;

   public Base64InputStream(InputStream in) {
      this.in = in;
   }

   // Decodes the next group of four characters into up to three bytes.
   private void decodeQuad() throws IOException {
      char[] quad = new char[4];
      int count = 0;

      while(true) {
         int read = this.in.read();
         String message = StringDecoder._se_v1("").intern();
         // End of input is accepted only on a group boundary; a partial group of 1 to 3 characters
         // is an error.
         if(read == -1) {
            if(count != 0) {
               throw new IOException(message);
            } else {
               this.decoded = new int[0];
               this.eof = true;
               return;
            }
         }

         char ch = (char)read;
         String alphabet = StringDecoder._se_v1("").intern();
         if(alphabet.indexOf(ch) == -1 && ch != 61) {
            // Characters 13 and 10 (CR, LF) are dropped without counting toward the group.
            if(ch != 13 && ch != 10) {
               throw new IOException(message);
            }
         } else {
            int next = count + 1;
            quad[count] = ch;
            count = next;
         }

         if(count >= 4) {
            int padding = 0;

            // Padding may only appear at the end of the group
            for(int i = 0; i < 4; ++i) {
               if(quad[i] == 61) {
                  if(padding == 0) {
                     padding = 1;
                  }
               } else if(padding != 0) {
                  throw new IOException(message);
               }
            }

            int length;
            // A padded group must end the stream, and even one more byte after it is an error;
            // "xx==" gives 1 byte, "xxx=" 2 and an unpadded group 3.
            if(quad[3] == 61) {
               if(this.in.read() != -1) {
                  throw new IOException(message);
               }

               this.eof = true;
               if(quad[2] == 61) {
                  length = 1;
               } else {
                  length = 2;
               }
            } else {
               length = 3;
            }

            int bits = 0;

            for(int i = 0; i < 4; ++i) {
               if(quad[i] != 61) {
                  // Character i fills 6 bits starting at bit (3-i)*6, so four characters fill 24
                  // bits; pad characters add nothing.
                  bits |= alphabet.indexOf(quad[i]) << (3 - i) * 6;
               }
            }

            this.decoded = new int[length];

            for(int i = 0; i < length; ++i) {
               // Byte i is taken from bit 16-8i upward; for example, bits 0x4D616E give 0x4D, 0x61
               // and 0x6E.
               this.decoded[i] = 255 & bits >>> (2 - i) * 8;
            }

            return;
         }
      }
   }

   @Override
   public final void close() throws IOException {
      this.in.close();
   }

   @Override
   public final int read() throws IOException {
      // The next group is decoded when the buffer is null or fully consumed, unless eof already
      // marks the end.
      if(this.decoded == null || this.position == this.decoded.length) {
         if(this.eof) {
            return -1;
         }

         this.decodeQuad();
         // An empty array is how decodeQuad signals a clean end of input.
         if(this.decoded.length == 0) {
            this.decoded = null;
            return -1;
         }

         this.position = 0;
      }

      int index = this.position;
      this.position = index + 1;
      return this.decoded[index];
   }
}
