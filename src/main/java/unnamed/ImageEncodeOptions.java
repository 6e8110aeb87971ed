/*
 * Immutable set of image encoding parameters: width, height, a Bitmap compress format, quality and
 * a byte limit. Instances are built directly or through FACTORY.fromMap, which reads all five
 * values from a map of Integers. Equality and hashing cover all five fields, so two instances with
 * the same values are interchangeable as map keys.
 */
package unnamed;

import android.graphics.Bitmap;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ImageEncodeOptions {

   /**
    * Shared factory instance; the factory constructor that takes a marker only delegates to the
    * no-argument one.
    */
   public static final Factory FACTORY = new Factory((DefaultConstructorMarker)null);
   public final int width;
   public final int height;
   public final Bitmap.CompressFormat format;
   public final int quality;
   public final long maxBytes;

   public ImageEncodeOptions(int width, int height, Bitmap.CompressFormat format, int quality, long maxBytes) {
      Intrinsics.checkNotNullParameter(format, StringDecoder._se_v1("").intern());
      this.width = width;
      this.height = height;
      this.format = format;
      this.quality = quality;
      this.maxBytes = maxBytes;
   }

   public final Bitmap.CompressFormat getFormat() {
      return this.format;
   }

   public final long getMaxBytes() {
      return this.maxBytes;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getQuality() {
      return this.quality;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if (!(other instanceof ImageEncodeOptions)) {
         return false;
      } else {
         ImageEncodeOptions that = (ImageEncodeOptions)other;
         if(this.width != that.width) {
            return false;
         } else if (this.height != that.height) {
            return false;
         } else if (this.format != that.format) {
            return false;
         } else if (this.quality != that.quality) {
            return false;
         } else {
            return this.maxBytes == that.maxBytes;
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the same fields that equals compares, multiplying by 31 at each step, so equal
      // objects always get equal hashes.
      int result = Integer.hashCode(this.width);
      result = result * 31 + Integer.hashCode(this.height);
      // The constructor rejects a null format, so hashing it cannot fail here.
      result = result * 31 + this.format.hashCode();
      result = result * 31 + Integer.hashCode(this.quality);
      result = result * 31 + Long.hashCode(this.maxBytes);
      return result;
   }

   @Override
   public String toString() {
      // Puts a label before each field value, in constructor order.
      return StringDecoder._se_v1("").intern() + this.width + StringDecoder._se_v1("").intern() + this.height + StringDecoder._se_v1("").intern() + this.format + StringDecoder._se_v1("").intern() + this.quality + StringDecoder._se_v1("").intern() + this.maxBytes + "";
   }

   public static final class Factory {
      public Factory() {
      }

      public Factory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Each of the five keys must map to a non-null value, or checkNotNull throws; a value that
       * is not an Integer throws ClassCastException at its cast.
       */
      public final ImageEncodeOptions fromMap(Map<?, ?> options) {
         Intrinsics.checkNotNullParameter(options, StringDecoder._se_v1("").intern());
         Object widthValue = options.get(StringDecoder._se_v1("").intern());
         String message = StringDecoder._se_v1("").intern();
         Intrinsics.checkNotNull(widthValue, message);
         int width = (Integer)widthValue;
         Object heightValue = options.get(StringDecoder._se_v1("").intern());
         Intrinsics.checkNotNull(heightValue, message);
         int height = (Integer)heightValue;
         Object formatValue = options.get(StringDecoder._se_v1("").intern());
         Intrinsics.checkNotNull(formatValue, message);
         int formatCode = (Integer)formatValue;
         Object qualityValue = options.get(StringDecoder._se_v1("").intern());
         Intrinsics.checkNotNull(qualityValue, message);
         int quality = (Integer)qualityValue;
         Object maxBytesValue = options.get(StringDecoder._se_v1("").intern());
         Intrinsics.checkNotNull(maxBytesValue, message);
         // The byte limit is read as an Integer and then widened, so the map can only carry values
         // within int range.
         long maxBytes = ((Integer)maxBytesValue).intValue();
         Bitmap.CompressFormat format;
         // Only format code 0 selects JPEG; any other code, for example 1 or -1, selects PNG.
         if(formatCode == 0) {
            format = Bitmap.CompressFormat.JPEG;
         } else {
            format = Bitmap.CompressFormat.PNG;
         }

         return new ImageEncodeOptions(width, height, format, quality, maxBytes);
      }
   }
}
