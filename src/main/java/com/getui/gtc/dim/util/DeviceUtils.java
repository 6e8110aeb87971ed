/*
 * Collects device and app facts through static helpers. It covers network type and reachability
 * from the active ConnectivityManager network, permission and foreground checks, a prefix lookup
 * over a fixed table, interface addresses read from shell output, reflective TelephonyManager
 * calls, and file and shell I/O. It also converts objects to and from tagged byte arrays:
 * serialize writes one leading flag byte (1 for Parcel data, 0 for Java serialization), and
 * deserialize reads that byte back to choose the decoder. Lists of Parcelables travel wrapped in
 * ParcelableList and come back unwrapped. Most helpers log failures through GtcLog and return a
 * fallback instead of throwing.
 */
package com.getui.gtc.dim.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

    /**
     * Prefix table for lookupPrefix, built once at class load. Each block assigns one shared value
     * to several keys, so different prefixes map to the same result; the last two entries each
     * have their own value.
     */
    private static final Map<String, String> prefixMap = new HashMap<String, String>() {
        {
            String key = Hc16f83c0._se_v1("").intern();
            String value = Hc16f83c0._se_v1("").intern();
            put(key, value);
            put(Hc16f83c0._se_v1("").intern(), value);
            put(Hc16f83c0._se_v1("").intern(), value);
            put(Hc16f83c0._se_v1("").intern(), value);

            key = Hc16f83c0._se_v1("").intern();
            value = Hc16f83c0._se_v1("").intern();
            put(key, value);
            put(Hc16f83c0._se_v1("").intern(), value);
            put(Hc16f83c0._se_v1("").intern(), value);

            key = Hc16f83c0._se_v1("").intern();
            value = Hc16f83c0._se_v1("").intern();
            put(key, value);
            put(Hc16f83c0._se_v1("").intern(), value);
            put(Hc16f83c0._se_v1("").intern(), value);

            put(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
            put(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        }
    };

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        // Any failure, including a null service making the call throw, is logged and reported as
        // false.
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Hc16f83c0._se_v1("").intern());
            NetworkInfo info = conn.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Hc16f83c0._se_v1("").intern());
            // Only the active network's type counts, so a device with several networks up reports
            // whichever one is currently active.
            NetworkInfo info = conn.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Hc16f83c0._se_v1("").intern());
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Tests isAvailable on the active network rather than a connected state; a null
            // NetworkInfo yields false.
            return info != null && info.isAvailable();
        } catch (Throwable e) {
            GtcLog.warn(e);
        }

        return false;
    }

    /**
     * Reverses serialize: byte 0 is the format flag and the rest is the payload, copied into its
     * own array. An empty array throws on the flag read, and an unknown flag throws
     * RuntimeException. Example: {1, p...} goes through unmarshallParcelable, and a ParcelableList
     * result is replaced by its items, so the caller gets back the List it passed to serialize.
     */
    public static Object deserialize(byte[] data) throws Exception {
        byte flag = data[0];
        byte[] buffer = new byte[data.length - 1];
        System.arraycopy(data, 1, buffer, 0, data.length - 1);
        switch (flag) {
            case 0:
                return deserializeObject(buffer);
            case 1:
                Object o = unmarshallParcelable(buffer);
                return o instanceof ParcelableList ? ((ParcelableList) o).items : o;
            default:
                throw new RuntimeException(Hc16f83c0._se_v1("").intern());
        }
    }

    /**
     * Checks run in order. A Parcelable goes straight to Parcel form; a non-empty List whose first
     * element is Parcelable is wrapped in ParcelableList; anything else that is Serializable uses
     * Java serialization. An empty list, or one headed by a non-Parcelable, falls through to the
     * Serializable branch, which an ArrayList satisfies. Other types throw
     * IllegalArgumentException, and null throws NullPointerException at getClass.
     */
    public static byte[] serialize(Object data) throws Exception {
        if (data instanceof Parcelable) {
            return marshallParcelable((Parcelable) data);
        }
        if (data instanceof List && !((List) data).isEmpty() && ((List) data).get(0) instanceof Parcelable) {
            return marshallParcelable(new ParcelableList((List<Parcelable>) data));
        }
        if (data instanceof Serializable) {
            return serializeObject((Serializable) data);
        }
        throw new IllegalArgumentException(Hc16f83c0._se_v1("").intern() + data.getClass().getName());
    }

    /**
     * Requests metadata and service entries. Returns null when the package is not installed or the
     * lookup fails, so callers must null-check.
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
        return pi;
    }

    /**
     * Throws IllegalStateException unless this package holds the permission. When checkPermission
     * itself throws, true lets the call pass silently and false makes it throw.
     */
    public static void requirePermission(Context context, String permission, boolean assumeGranted) {
        // assumeGranted is used when the permission check itself fails
        boolean granted = assumeGranted;
        try {
            granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            GtcLog.warn(e);
        }

        if (!granted) {
            throw new IllegalStateException(Hc16f83c0._se_v1("").intern() + permission + Hc16f83c0._se_v1("").intern());
        }

    }

    /**
     * Unlike requirePermission, a failing check counts as granted and returns true.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        try {
            granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
        return granted;
    }

    /**
     * Only the process whose name equals the package name is considered, so separately named
     * processes of the same app never make this true. A missing service, a null process list or
     * any error gives false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Hc16f83c0._se_v1("").intern());
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo item : list) {
                    if (item.processName.equals(context.getPackageName())
                            && item.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            GtcLog.error(e);
        }

        return false;
    }

    /**
     * Returns the value of the first table key that imsi starts with, in the map's iteration
     * order. A null or empty imsi, no match, or an error returns the initial countryCode default.
     */
    public static String lookupPrefix(String imsi) {
        String countryCode = Hc16f83c0._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(imsi)) {
                return countryCode;
            }
            for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
                if (imsi.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }

        } catch (Throwable e) {
            GtcLog.warn(e);
        }

        return countryCode;
    }

    /**
     * Runs a fixed shell command and scans its output for a row about iface. A null or empty name,
     * or one specific excluded name, returns "" at once. It also returns "" when no row matches or
     * anything fails. The reader and process are released in finally on every path.
     */
    public static String getMacAddress(String iface) {
        if (TextUtils.isEmpty(iface) || Hc16f83c0._se_v1("").intern().equalsIgnoreCase(iface)) {
            return "";
        }
        Process hwParam = null;
        BufferedReader read = null;
        int stopCount = 0;
        try {
            hwParam = Runtime.getRuntime().exec(Hc16f83c0._se_v1("").intern());
            InputStream inputStream = hwParam.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            read = new BufferedReader(inputStreamReader);
            String line;
            while ((line = read.readLine()) != null) {
                try {
                    // Keeps rows that hold either of two markers and lack a third; rows that split
                    // into fewer than six fields are skipped.
                    if ((line.contains(Hc16f83c0._se_v1("").intern()) || line.contains(Hc16f83c0._se_v1("").intern()))
                            && !line.contains(Hc16f83c0._se_v1("").intern())) {
                        String[] strings = line.split(Hc16f83c0._se_v1("").intern());
                        if (strings.length >= 6) {
                            // Caps the scan: stopCount runs from 0 to 256 on passing rows, so at
                            // most 257 rows are compared before the loop breaks.
                            if (stopCount++ <= 256) {
                                // Field 4 is cleaned by a regex replace and returned only when
                                // field 0 equals iface, ignoring case.
                                String address = strings[4].replaceAll(Hc16f83c0._se_v1("").intern(), "");
                                if (iface.equalsIgnoreCase(strings[0])) {
                                    return address;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A bad row is logged and skipped, and the scan continues with the next line.
                    GtcLog.warn(e);
                }
            }
        } catch (Throwable e) {
            GtcLog.warn(e);
        } finally {
            try {
                if (read != null) {
                    read.close();
                }
            } catch (IOException e) {
                GtcLog.warn(e);
            }
            try {
                if (hwParam != null) {
                    hwParam.destroy();
                }
            } catch (Throwable e) {
                GtcLog.warn(e);
            }
        }

        return "";
    }

    /**
     * Prints the lowest byte first. Example: 0x0100A8C0 gives 192, 168, 0 and 1, joined by dot.
     * Masking with 0xff after each arithmetic shift discards the sign bits, so negative ints still
     * give values from 0 to 255.
     */
    public static String intToIpAddress(int ip) {
        final String dot = Hc16f83c0._se_v1("").intern();
        return (ip & 0xff) + dot + (ip >> 8 & 0xff) + dot + (ip >> 16 & 0xff) + dot + (ip >> 24 & 0xff);
    }

    /**
     * Copies the whole file into memory in 521-byte chunks. Open and read errors propagate to the
     * caller; both streams are closed in finally either way.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[521];
            int rc;
            while ((rc = in.read(buf)) != -1) {
                out.write(buf, 0, rc);
            }
            out.flush();
            return out.toByteArray();

        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }

    }

    /**
     * Null data returns false and leaves the file untouched. Otherwise the file is created or
     * truncated, then overwritten, and I/O errors propagate instead of returning false.
     */
    public static boolean writeBytesToFile(byte[] data, File file) throws Exception {
        if (data == null) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(data);
            os = new FileOutputStream(file);
            byte[] buf = new byte[521];
            int rc;
            while ((rc = is.read(buf)) != -1) {
                os.write(buf, 0, rc);
            }
            os.flush();
            return true;
        } finally {
            IOUtils.close(is);
            IOUtils.close(os);
        }
    }

    /**
     * Prefixes command with two fixed strings before exec. Output lines are joined without
     * separators, so "a" and "b" give "ab". defVal is returned only when an exception is thrown,
     * so a command with no output yields "".
     */
    public static String execCommand(String command, String defVal) {
        StringBuilder stringBuilder = new StringBuilder(Hc16f83c0._se_v1("").intern());
        stringBuilder.append(Hc16f83c0._se_v1("").intern());
        stringBuilder.append(command);

        try {
            Process process = Runtime.getRuntime().exec(stringBuilder.toString());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String param = "";

            String lineStr;

            while ((lineStr = bufferedReader.readLine()) != null) {

                param += lineStr;
            }

            return param;

        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Calls the TelephonyManager method named methodName with index as its single argument,
     * looking up its parameter types reflectively. Returns null when the service is missing, index
     * is negative, the method is absent or the call throws; otherwise it returns the raw result
     * for callers to cast.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object invokeTelephonyMethod(int index, String methodName, Context context) {

        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Hc16f83c0._se_v1("").intern());
            if (telephonyManager != null && index >= 0) {
                Method method = telephonyManager.getClass().getMethod(methodName, getMethodParameterTypes(methodName));
                return method.invoke(telephonyManager, index);
            }

        } catch (Throwable e) {
            GtcLog.warn(e);
        }

        return null;
    }

    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] getMethodParameterTypes(String methodName) {
        Class[] classes = null;
        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    classes = methods[i].getParameterTypes();
                    if (classes.length > 0) {
                        return classes;
                    }
                }
            }
        } catch (Throwable e) {
            GtcLog.warn(e);
        }

        return classes;
    }

    /**
     * writeParcelable records the object's class name before its fields, which lets
     * unmarshallParcelable rebuild it without knowing the type. The result is the marshalled bytes
     * behind flag 1.
     */
    private static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        try {

            parcel = Parcel.obtain();

            parcel.writeParcelable(parcelable, 0);

            byte[] marshallData = parcel.marshall();
            byte[] result = new byte[marshallData.length + 1];

            // 0x1 -> Parcelable
            result[0] = 1;
            System.arraycopy(marshallData, 0, result, 1, marshallData.length);

            return result;

        } finally {
            if (parcel != null) {
                // Returns the Parcel to the pool even when writing throws.
                parcel.recycle();
            }
        }
    }

    /**
     * The position reset is needed because unmarshall leaves the position at the end; without it,
     * readParcelable would find no data. Classes are resolved through the class loader of
     * GtcProvider's context, so payload types must be loadable there.
     */
    private static Object unmarshallParcelable(byte[] data) {
        Parcel parcel = null;

        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Write errors propagate as IOException, while errors from closing either stream are ignored.
     */
    private static byte[] serializeObject(Serializable object) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = null;

        try {
            outputStream = new ObjectOutputStream(out);

            outputStream.writeObject(object);
            // Flushing before toByteArray is required because ObjectOutputStream buffers block
            // data, and without it the copy could be cut short.
            outputStream.flush();
            byte[] marshallData = out.toByteArray();
            byte[] result = new byte[marshallData.length + 1];

            // 0x0 -> Java Serializable
            result[0] = 0;
            System.arraycopy(marshallData, 0, result, 1, marshallData.length);
            return result;
        } finally {
            try {
                out.close();
            } catch (Throwable e) {

            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Expects the payload without its flag byte. Any failure, such as an unknown class or corrupt
     * bytes, is logged and yields null, so a null result can mean either a stored null or an
     * error.
     */
    private static Object deserializeObject(byte[] data) {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(input);
            return inputStream.readObject();
        } catch (Throwable e) {
            GtcLog.warn(e);
        } finally {
            try {
                input.close();
            } catch (Throwable e) {

            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {

            }
        }

        return null;
    }
}
