/*
 * Hashes a file's contents to a hex string and deletes files, either a whole tree or only the
 * files whose names start with a prefix, descending through subdirectories in both cases.
 */
package com.getui.gtc.filesys;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.log.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能描述:文件操作&#10;
 */
public final class FileUtils {


  public static String digestFile(String filePath){
    // Returned unchanged when the digest algorithm is missing or reading fails, since every
    // exception is logged and swallowed.
    String fileDigest = StringDecoder.decode("").intern();
    File file = new File(filePath);
    int BUFF_SIZE = 10240;
    MessageDigest digest = null;
    try{
      try {
        digest = MessageDigest.getInstance(StringDecoder.decode("").intern());
      } catch (NoSuchAlgorithmException e) {
        LogUtil.fileLog(e);
        return fileDigest;
      }
      if (digest!=null){
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[BUFF_SIZE];
        int len=0;
        while ((len = in.read(buffer)) > 0){
          // A short read copies only the bytes actually read, so stale buffer contents never reach
          // the digest.
          if (len < BUFF_SIZE){
            byte[] tmp = new byte[len];
            System.arraycopy(buffer,0,tmp,0,len);
            digest.update(tmp);
          }else {
            digest.update(buffer);
          }
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
          sb.append(String.format(StringDecoder.decode("").intern(), bytes[i]));
        }
        fileDigest = sb.toString();
        in.close();
     }
    }catch (Exception e){
      LogUtil.fileLog(e);
    }
    return fileDigest;
  }

    //递归删除目录下的所有文件及子目录下所有文件
    // 将文件或目录递归删除
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
                return;
            }

            // A path that is neither a file nor a directory is left alone.
            if (fileOrDirectory.isDirectory()) {
                File[] childFile = fileOrDirectory.listFiles();
                // Children are removed first because a directory cannot be deleted while it still
                // holds entries; a null listing, returned on an I/O error, also falls through to a
                // direct delete.
                if (childFile == null || childFile.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }

                for (int i = 0; i < childFile.length; i++) {
                    deleteRecursive(childFile[i]);
                }

                fileOrDirectory.delete();
            }
        }catch (Throwable e){
            LogUtil.error(e);
        }
    }

    public static void deleteByPrefix(final String pathName,final String prefix){
        File dir = new File(pathName);
        if (!dir.isDirectory()){
            return;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Subdirectories always pass the filter so the recursion can reach them, but they
                // are never deleted themselves; with prefix "log", a/logx is removed while b.txt
                // and directory a stay.
                return pathname.isDirectory() || pathname.getName().startsWith(prefix);
            }
        });
        if (files!=null && files.length>0){
            for (File file : files){
                if (file.isDirectory()){
                    deleteByPrefix(file.getAbsolutePath(),prefix);
                }else {
                    file.delete();
                }
            }
        }
    }
}
