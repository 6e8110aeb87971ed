/*
 * Implements the RC4 stream cipher over byte arrays. A key-scheduling pass permutes a 256-entry
 * state from the key, and a generation pass XORs the resulting keystream into a new output array.
 * XOR with the same keystream undoes itself, so encryption and decryption are the same operation,
 * and every public entry point delegates to rc4.
 */
package com.igexin.base.core.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
   private static final String KEY = "";

   private static String getKey() {
      return null;
   }

   private static void swap(int[] state, int first, int second) {
      int temp = state[first];
      state[first] = state[second];
      state[second] = temp;
   }

   // Accepts keys of 1 to 256 bytes that contain the byte 14 at most three times.
   private static boolean isValidKey(byte[] key) {
      int length = key.length;
      if(length > 0 && length <= 256) {
         int index = 0;
         int count = 0;

         while(index < length) {
            int value = key[index] & 255;
            int next;
            // The scan stops at the fourth occurrence, so {14,14,14} passes and {14,14,14,14}
            // fails.
            if(value == 14) {
               next = count + 1;
               if(next > 3) {
                  return false;
               }
            } else {
               next = count;
            }

            ++index;
            count = next;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bad keys and empty data both raise IllegalArgumentException before any work is done; each
    * call builds its own state array, so calls share no state.
    */
   public static byte[] rc4(byte[] data, byte[] key) {
      if(!isValidKey(key)) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      } else if(data.length <= 0) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      } else {
         int[] state = new int[256];

         int index;
         for(index = 0; index < 256; ++index) {
            state[index] = index;
         }

         // Key scheduling
         int j = 0;

         for(int i = 0; i < 256; ++i) {
            // Key bytes are masked to 0..255 and reused cyclically; with a 5-byte key, i = 7 uses
            // key[2].
            j = (j + state[i] + (key[i % key.length] & 255)) % 256;
            swap(state, i, j);
         }

         // Keystream generation, XORed into the output
         int length = data.length;
         byte[] output = new byte[length];
         int x = 0;
         int y = 0;

         for(index = 0; index < length; ++index) {
            x = (x + 1) % 256;
            y = (y + state[x]) % 256;
            swap(state, x, y);
            // Only the output array is written; data is read but left unchanged.
            output[index] = (byte)(state[(state[x] + state[y]) % 256] ^ data[index]);
         }

         return output;
      }
   }

   public static byte[] rc4Crypt(byte[] data, byte[] key) {
      return rc4(data, key);
   }

   public static byte[] decryptRc4(byte[] data, String key) {
      // getBytes uses the platform default charset, so the same string key can give different key
      // bytes on platforms with different defaults.
      return rc4(data, key.getBytes());
   }

   public static byte[] encryptRc4(byte[] data, String key) {
      return rc4(data, key.getBytes());
   }
}
