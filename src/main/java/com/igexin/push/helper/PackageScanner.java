package com.igexin.push.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class PackageScanner {
    
    private static final String EMPTY = "";
    
    public static boolean isAvailable() {
        try {
            String check = SecurityHelper.errorMessage;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public static boolean isInBlockList(String packageName) {
        String emptyMessage = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(PushGlobals.sdkBlockConfig)) {
            PushLog.log(emptyMessage);
            return false;
        }
        
        String[] entries = PushGlobals.sdkBlockConfig.split(StringDecoder._se_v1("").intern());
        if (entries.length == 0) {
            PushLog.log(emptyMessage);
            return false;
        }
        
        String sdkKey = PushGlobals.sdkKey;
        if (TextUtils.isEmpty(sdkKey)) {
            return false;
        }
        
        String logMsg = StringDecoder._se_v1("").intern().concat(String.valueOf(sdkKey));
        PushLog.log(logMsg);
        
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String[] fields = entry.split(StringDecoder._se_v1("").intern());
                String itemKey = fields[0];
                if (sdkKey.equalsIgnoreCase(itemKey)) {
                    if (fields.length == 3) {
                        boolean flag = Boolean.parseBoolean(fields[1]);
                        if (!flag) {
                            return true;
                        }
                    } else if (fields.length == 4) {
                        String pkg = fields[1];
                        boolean flag = Boolean.parseBoolean(fields[2]);
                        if (packageName.equals(pkg) && !flag) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    public static boolean containsAny(List<String> names) {
        if (names == null || names.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(PushGlobals.packageList)) {
            return false;
        }
        List<String> blocked = Arrays.asList(PushGlobals.packageList.split(StringDecoder._se_v1("").intern()));
        for (String pkg : names) {
            if (blocked.contains(pkg)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean matchesKeyword() {
        try {
            String[] keywords = PushGlobals.keywordList.split(StringDecoder._se_v1("").intern());
            for (String kw : keywords) {
                if (PushGlobals.deviceModel.toLowerCase().contains(kw.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }
    
    public static boolean isInAllowList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(PushGlobals.packageList)) {
            return false;
        }
        String[] allowed = PushGlobals.packageList.split(StringDecoder._se_v1("").intern());
        for (String pkg : allowed) {
            if (packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean hasAnyInstalled() {
        if (!TextUtils.isEmpty(PushGlobals.packageList)) {
            String[] packages = PushGlobals.packageList.split(StringDecoder._se_v1("").intern());
            for (String pkg : packages) {
                if (isPackageInstalled(pkg)) {
                    PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(pkg)
                            .append(StringDecoder._se_v1("").intern()).toString());
                    return true;
                }
            }
        }
        return false;
    }
    
    private static boolean isPackageInstalled(String pkg) {
        try {
            PackageManager pm = PushGlobals.context.getPackageManager();
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    private static List<String> listPackagesForVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 28) {
            return Collections.emptyList();
        }
        List<String> result = listPackages();
        PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(sdkVersion)
                .append(StringDecoder._se_v1("").intern()).append(result.toString()).toString());
        return result;
    }
    
    public static List<String> listPackages() {
        List<String> packages = new ArrayList<String>();
        
        File procDir = new File(StringDecoder._se_v1("").intern());
        File[] procDirs = procDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                try {
                    int uid = Integer.parseInt(file.getName());
                    return file.isDirectory() && uid >= 2000;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        
        // 遍历 PID 目录
        for (File dir : procDirs) {
            try {
                int pid = Integer.parseInt(dir.getName());
                String procName = readProcessName(pid);
                if (!TextUtils.isEmpty(procName)) {
                    procName = extractPackageName(procName);
                }
                if (!TextUtils.isEmpty(procName) && !packages.contains(procName)) {
                    packages.add(procName);
                }
            } catch (Exception e) {}
        }
        
        return packages;
    }
    
    private static String readProcessName(int pid) {
        String name = null;
        try {
            String cmdline = String.format(StringDecoder._se_v1("").intern(), pid);
            name = readFileLines(cmdline).trim();
        } catch (Exception e) {}
        try {
            if (TextUtils.isEmpty(name)) {
                String status = String.format(StringDecoder._se_v1("").intern(), pid);
                String content = readFileLines(status);
                name = content.split(StringDecoder._se_v1("").intern())[1]
                        .replace(StringDecoder._se_v1("").intern(), "")
                        .replace(StringDecoder._se_v1("").intern(), "");
            }
        } catch (Exception e) {}
        return name;
    }
    
    private static String extractPackageName(String raw) {
        if (!Pattern.compile(StringDecoder._se_v1("").intern()).matcher(raw).find()) {
            return null;
        }
        if (raw.startsWith(StringDecoder._se_v1("").intern()) 
                || raw.startsWith(StringDecoder._se_v1("").intern()) 
                || raw.startsWith(StringDecoder._se_v1("").intern())) {
            return null;
        }
        String separator = StringDecoder._se_v1("").intern();
        if (raw.contains(separator)) {
            raw = raw.split(separator)[0];
        }
        try {
            PackageManager pm = PushGlobals.context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(raw, 0);
            int flags = info.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return raw;
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    
    private static String readFileLines(String path) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append(StringDecoder._se_v1("").intern());
            }
            if (sb.length() > 2) {
                sb.setLength(sb.length() - 2);
                return sb.toString();
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (fr != null) {
                try { fr.close(); } catch (Exception ignore) {}
            }
            if (br != null) {
                try { br.close(); } catch (Exception ignore) {}
            }
        }
    }
}
