/*
 * Applies the RC4 stream cipher. A 256-entry permutation is keyed from the key bytes, then each
 * output byte is the data byte XORed with the next keystream byte, so encryption and decryption
 * are the same call. Keys are checked by isValidKey first.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
   // A key must be 1 to 256 bytes long and hold at most three bytes of value 14
   public static boolean isValidKey(byte[] key) {
      int length = key.length;
      if(length > 0 && length <= 256) {
         int total = key.length;
         int index = 0;
         int count = 0;

         while(index < total) {
            byte value = key[index];
            boolean isMarker;
            // The byte is masked to 0..255 so the unsigned value is compared; e.g. key {14,14,14}
            // passes, while {14,14,14,14} fails on its fourth byte.
            if((value & 255) == 14) {
               isMarker = true;
            } else {
               isMarker = false;
            }

            int newCount = count;
            if(isMarker) {
               newCount = count + 1;
               if(newCount > 3) {
                  return false;
               }
            }

            ++index;
            count = newCount;
         }

         return true;
      } else {
         return false;
      }
   }

   public static byte[] rc4Transform(byte[] data, byte[] key) {
      // Both checks throw IllegalArgumentException before any state is built; a null key or null
      // data throws NullPointerException when its length is read.
      if(!isValidKey(key)) {
         throw new IllegalArgumentException(StringDecoder.decode("").intern());
      } else if(data.length <= 0) {
         throw new IllegalArgumentException(StringDecoder.decode("").intern());
      } else {
         int[] state = new int[256];

         int i;
         int next;
         for(i = 0; i < 256; ++i) {
            state[i] = i;
         }

         i = 0;

         int j;
         // Key scheduling: next holds j reduced mod 256 and becomes j for the following round, so
         // j stays in 0..255. Key bytes repeat cyclically; e.g. a 5-byte key uses key[0] again at
         // i = 5.
         for(j = 0; i < 256; j = next) {
            j = j + state[i] + (key[i % key.length] & 255) % 256;
            next = j % 256;
            swap(state, i, next);
            ++i;
         }

         byte[] output = new byte[data.length];
         int x = 0;
         int y = 0;

         for(int index = 0; index < data.length; ++index) {
            // Keystream generation: x steps by one and y by state[x], both mod 256, with a swap
            // each time so the permutation keeps changing. The output is always as long as data.
            x = (x + 1) % 256;
            y = (y + state[x]) % 256;
            swap(state, x, y);
            output[index] = (byte)(state[(state[x] + state[y]) % 256] ^ data[index]);
         }

         return output;
      }
   }

   private static void swap(int[] values, int first, int second) {
      int temp = values[first];
      values[first] = values[second];
      values[second] = temp;
   }
}
