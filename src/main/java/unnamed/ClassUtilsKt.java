/*
 * Converts a Kotlin class reference into its Java Class. getJavaClass returns that class as it is.
 * getWrapperClass also replaces a primitive class with its boxed wrapper and leaves non-primitive
 * classes untouched. Both cast the argument to ClassReference, so any other KClass implementation
 * fails with ClassCastException.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class ClassUtilsKt {

   public static final <T> Class<T> getJavaClass(KClass<T> kotlinClass) {
      Intrinsics.checkNotNullParameter(kotlinClass, StringDecoder._se_v1("").intern());
      Class javaClass = ((ClassReference)kotlinClass).getJClass();
      Intrinsics.checkNotNull(javaClass, StringDecoder._se_v1("").intern());
      return javaClass;
   }

   public static final <T> Class<T> getWrapperClass(KClass<T> kotlinClass) {
      Intrinsics.checkNotNullParameter(kotlinClass, StringDecoder._se_v1("").intern());
      Class javaClass = ((ClassReference)kotlinClass).getJClass();
      boolean primitive = javaClass.isPrimitive();
      String message = StringDecoder._se_v1("").intern();
      // Non-primitive classes are returned directly, with no lookup.
      if(!primitive) {
         Intrinsics.checkNotNull(javaClass, message);
         return javaClass;
      }
      String name = javaClass.getName();
      // The primitive's name is matched by hash code first and then confirmed with equals, because
      // different strings can share a hash; a case whose equals fails breaks out and leaves
      // javaClass unchanged.
      switch(name.hashCode()) {
      case -1325958191:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Double.class;
         break;
      case 104431:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Integer.class;
         break;
      case 3039496:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Byte.class;
         break;
      case 3052374:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Character.class;
         break;
      case 3327612:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Long.class;
         break;
      case 3625364:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Void.class;
         break;
      case 64711720:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Boolean.class;
         break;
      case 97526364:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Float.class;
         break;
      case 109413500:
         if(!name.equals(StringDecoder._se_v1("").intern())) {
            break;
         }
         javaClass = Short.class;
         break;
      // A primitive name with no matching case falls through, and the primitive class itself is
      // returned.
      default:
         break;
      }

      Intrinsics.checkNotNull(javaClass, message);
      return javaClass;
   }
}
