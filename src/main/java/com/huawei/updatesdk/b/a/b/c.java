package com.huawei.updatesdk.b.a.b;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class c
{
	public static a a(File paramFile){
		a localCertInfo = new a();
		Object localObject1 = b(paramFile);
		if (localObject1 != null) {
			Object localObject2 = a(localObject1, 
					StringDecoder._se_v1("").intern());
			if ((localObject2 instanceof ArrayMap)) {
	      		localCertInfo.a = (ArrayMap)localObject2;
	      	}
			Object localObject3 = a(localObject1,
			    StringDecoder._se_v1("").intern());
			if ((localObject3 instanceof ArraySet)) {
		 		localCertInfo.b = (ArraySet)localObject3;
			}
		}
		return localCertInfo;
	
	}

	
	private static Object a(Object paramObject, String paramString1){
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
		com.huawei.updatesdk.a.a.SdkLog.warn(str, str2);
		return null;
	}

	private static Object b(File paramFile){
		String str = StringDecoder._se_v1("").intern();
		String className = StringDecoder._se_v1("").intern();
		String str2 = null;
		try {
			Class localClass = Class.forName(className);
			String methodName = StringDecoder._se_v1("").intern();
			Method localMethod = localClass.getDeclaredMethod(methodName, new Class[] { File.class, Integer.TYPE });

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

	public static class a
	{
		public ArrayMap<String, ArraySet<PublicKey>> a = null;
		public ArraySet<String> b = null;
	}
}
