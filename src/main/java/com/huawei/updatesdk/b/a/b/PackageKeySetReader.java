/*
 * Reads an APK file's key-set data by reflection. It calls a parse method on a class looked up by
 * name at runtime, then reads two fields from the parsed object. read always returns a KeySets,
 * and its fields stay null when parsing fails or a field is absent or of another type. Both
 * helpers log a warning and return null on reflection failures instead of throwing, so callers
 * only have to check for null fields.
 */
package com.huawei.updatesdk.b.a.b;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class PackageKeySetReader
{
	public static KeySets read(File paramFile){
		KeySets localCertInfo = new KeySets();
		Object localObject1 = parsePackage(paramFile);
		if (localObject1 != null) {
			Object localObject2 = getFieldValue(localObject1, 
					StringDecoder._se_v1("").intern());
			// The instanceof check also rejects null, leaving the default null in place.
			if ((localObject2 instanceof ArrayMap)) {
	      		localCertInfo.keySetMapping = (ArrayMap)localObject2;
	      	}
			Object localObject3 = getFieldValue(localObject1,
			    StringDecoder._se_v1("").intern());
			if ((localObject3 instanceof ArraySet)) {
		 		localCertInfo.upgradeKeySets = (ArraySet)localObject3;
			}
		}
		return localCertInfo;
	
	}

	
	/**
	 * The field is looked up on the class named by the decoded string, not on paramObject's
	 * runtime class. setAccessible is not called, so a non-public field ends in
	 * IllegalAccessException and a null result.
	 */
	private static Object getFieldValue(Object paramObject, String paramString1){
		String str = StringDecoder._se_v1("").intern();
		String className = StringDecoder._se_v1("").intern();
		String str2;
		try {
			return Class.forName(className).getDeclaredField(paramString1).get(paramObject);
		} catch (ClassNotFoundException localClassNotFoundException) {
			str2 = StringDecoder._se_v1("").intern();
		} catch (NoSuchFieldException localNoSuchFieldException) {
			str2 = StringDecoder._se_v1("").intern();
			
		} catch (IllegalAccessException localIllegalAccessException) {
			str2 = StringDecoder._se_v1("").intern();
		} catch (NoSuchFieldError localNoSuchFieldError){
			str2 = StringDecoder._se_v1("").intern();
		}
		// Each failure kind picks its own message, logged under one tag.
		com.huawei.updatesdk.a.a.SdkLog.warn(str, str2);
		return null;
	}

	private static Object parsePackage(File paramFile){
		String str = StringDecoder._se_v1("").intern();
		String className = StringDecoder._se_v1("").intern();
		String str2 = null;
		try {
			Class localClass = Class.forName(className);
			String methodName = StringDecoder._se_v1("").intern();
			// The method is resolved by its exact (File, int) signature; any other parameter list
			// gives NoSuchMethodException.
			Method localMethod = localClass.getDeclaredMethod(methodName, new Class[] { File.class, Integer.TYPE });

			// A fresh instance is built with the no-arg constructor, and 0 is passed as the int
			// flags argument.
			Object object = localMethod.invoke(localClass.newInstance(), 
					new Object[] { paramFile, Integer.valueOf(0) });
	      return object;
		} catch (ClassNotFoundException localClassNotFoundException) {
			str2 = StringDecoder._se_v1("").intern(); 
		} catch (NoSuchMethodException localNoSuchMethodException) {
			str2 = StringDecoder._se_v1("").intern();
			
		} catch (InstantiationException localInstantiationException) {
			str2 = StringDecoder._se_v1("").intern();
		} catch (IllegalAccessException localIllegalAccessException) {
			str2 = StringDecoder._se_v1("").intern();
			
		} catch (InvocationTargetException localInvocationTargetException){
			str2 = StringDecoder._se_v1("").intern();

		} catch (Exception localException){
			str2 = StringDecoder._se_v1("").intern() +localException.getMessage();
		}
		com.huawei.updatesdk.a.a.SdkLog.warn(str, str2);
		return null;

	}

	/**
	 * Plain holder with public mutable fields that start as null.
	 */
	public static class KeySets
	{
		public ArrayMap<String, ArraySet<PublicKey>> keySetMapping = null;
		public ArraySet<String> upgradeKeySets = null;
	}
}
