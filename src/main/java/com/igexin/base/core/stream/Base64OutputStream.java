/*
 * Encodes the bytes written to it as Base64 characters on a wrapped stream. write packs each byte
 * into a 24-bit buffer, and every third byte flushes four characters through writeQuad. close
 * flushes any final partial group with '=' padding and then closes the wrapped stream. Before each
 * group, a line separator is written if the current line has reached maxLineLength, unless that
 * limit is zero or negative.
 */
package com.igexin.base.core.stream;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
   private OutputStream out;
   private int buffer = 0;
   private int count = 0;
   private int lineLength = 0;
   private int maxLineLength;

   private Base64OutputStream(OutputStream out) {
      this(out, 76);
   }

   public Base64OutputStream(OutputStream out, int maxLineLength) {
      this.out = out;
      this.maxLineLength = maxLineLength;
   }

   // Writes the buffered bytes as four characters, padding with '=' when fewer than three are held.
   public final void writeQuad() throws IOException {
      if(this.count > 0) {
         // The separator goes out only when another group follows a full line, so the last group
         // is never followed by one.
         if(this.maxLineLength > 0 && this.lineLength == this.maxLineLength) {
            this.out.write(StringDecoder._se_v1("").intern().getBytes());
            this.lineLength = 0;
         }

         // Each shift pair isolates one 6-bit field of the 24-bit buffer: << 8 >>> 26 keeps bits
         // 23..18, << 14 >>> 26 keeps bits 17..12, and so on down to bits 5..0.
         int first = this.buffer << 8 >>> 26;
         int second = this.buffer << 14 >>> 26;
         String alphabet = StringDecoder._se_v1("").intern();
         char firstChar = alphabet.charAt(first);
         char secondChar = alphabet.charAt(second);
         char thirdChar;
         if(this.count >= 2) {
            thirdChar = alphabet.charAt(this.buffer << 20 >>> 26);
         } else {
            thirdChar = 61;
         }

         char fourthChar;
         if(this.count >= 3) {
            fourthChar = alphabet.charAt(this.buffer << 26 >>> 26);
         } else {
            fourthChar = 61;
         }

         this.out.write(firstChar);
         this.out.write(secondChar);
         this.out.write(thirdChar);
         this.out.write(fourthChar);
         this.lineLength += 4;
         this.count = 0;
         this.buffer = 0;
      }
   }

   @Override
   public final void close() throws IOException {
      this.writeQuad();
      this.out.close();
   }

   @Override
   public final void write(int value) throws IOException {
      int filled = this.count;
      // The n-th byte of a group lands at bit 16-8n: the first at 16, the second at 8 and the
      // third at 0.
      this.buffer = (value & 255) << 16 - filled * 8 | this.buffer;
      this.count = filled + 1;
      if(this.count == 3) {
         this.writeQuad();
      }
   }
}
