/*
 * Builds string keys when each nested class first loads, by appending decoded suffixes to shared
 * prefixes. ConstantKeys derives every field from keyA, which is basePrefix plus a suffix, and
 * PrefixKeys derives its fields from rootPrefix in the same way. Because these are static
 * initializers, each nested class captures basePrefix as it is at that class's first use. Changing
 * basePrefix afterwards does not alter keys already built.
 */
package com.igexin.push.helper;

import static apkmanager.stringen.v1.StringDecoder.decode;

public final class StringKeys {
    /**
     * Public and non-final, so a value assigned here before a nested class is first touched
     * becomes part of every key in that class.
     */
    public static String basePrefix = "";
    
    /**
     * Fields initialize in declaration order, so keyA is set before any later field reads it.
     */
    public static final class ConstantKeys {
        public static String keyA = StringKeys.basePrefix + decode("").intern();
        /**
         * Each later key is keyA plus its own suffix, not the previous key plus a suffix.
         */
        public static String keyB = keyA + decode("").intern();
        public static String keyC = keyA + decode("").intern();
        public static String keyD = keyA + decode("").intern();
        public static String keyE = keyA + decode("").intern();
        public static String keyF = keyA + decode("").intern();
        public static String keyG3 = keyA + decode("").intern();
        public static String keyH = keyA + decode("").intern();
        public static String keyI = keyA + decode("").intern();
        public static String keyJ = keyA + decode("").intern();
        public static String keyK = keyA + decode("").intern();
        public static String keyL = keyA + decode("").intern();
        public static String keyM = keyA + decode("").intern();
        public static String keyN = keyA + decode("").intern();
        public static String keyO = keyA + decode("").intern();
        public static String keyP = keyA + decode("").intern();
        public static String keyQ = keyA + decode("").intern();
        public static String keyR = keyA + decode("").intern();
        public static String keyS = keyA + decode("").intern();
        public static String keyT = keyA + decode("").intern();
        public static String keyU = keyA + decode("").intern();
        public static String keyV = keyA + decode("").intern();
        public static String keyW = keyA + decode("").intern();
        public static String keyX = keyA + decode("").intern();
        public static String keyY = keyA + decode("").intern();
        public static String keyZ = keyA + decode("").intern();
        public static String keyCapA = keyA + decode("").intern();
        public static String keyCapB = keyA + decode("").intern();
        public static String keyCapC = keyA + decode("").intern();
        public static String keyCapD = keyA + decode("").intern();
        public static String keyCapE = keyA + decode("").intern();
        public static String keyCapF = keyA + decode("").intern();
        public static String keyCapG = keyA + decode("").intern();
        public static String keyCapH = keyA + decode("").intern();
        public static String keyCapI = keyA + decode("").intern();
        public static String keyCapJ = keyA + decode("").intern();
        public static String keyCapK = keyA + decode("").intern();
    }
    
    public static final class PrefixKeys {
        /**
         * Read by the three following fields; changing it after this class loads does not update
         * them.
         */
        public static String rootPrefix = StringKeys.basePrefix + decode("").intern();
        public static String keyB = rootPrefix + decode("").intern();
        public static String keyC = rootPrefix + decode("").intern();
        public static String keyD = rootPrefix + decode("").intern();
    }
}
