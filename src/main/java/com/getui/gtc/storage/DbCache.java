/*
 * Reads one cached value from a local SQLite database. readFromDatabase checks that the database
 * file exists and opens it through the shared DbHelper, which it creates on first use. It queries
 * one blob column with a fixed selection and argument, then turns the first row's blob into a
 * string through KeyedCipher, keyed by a digest of the package name. Any failure is logged and
 * yields null.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.crypto.CryptHelper;
import com.getui.gtc.crypto.KeyedCipher;
import com.getui.gtc.log.LogUtil;

/**
 * sqlite数据库缓存
 */
public final class DbCache {

    /**
     * Built on the first read of an existing database and kept for later calls; each read closes
     * the database it opened, and the helper reopens it next time.
     */
    private static DbHelper dbHelper;

    /**
     * 从数据库中读取并解密
     *
     * @param context 上下文
     * @return 缓存数据
     */
    public static String readFromDatabase(Context context) {
        String cacheStr = null;
        // Opening through SQLiteOpenHelper would create an empty database file, so the read is
        // skipped when the file is absent.
        if (context.getDatabasePath(StringDecoder._se_v1("").intern()).exists()) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.query(StringDecoder._se_v1("").intern(),
                        new String[]{StringDecoder._se_v1("").intern()},
                        StringDecoder._se_v1("").intern(),
                        new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
                // Only the first matching row is used; no row or a null blob falls through to the
                // null return.
                if (cursor != null && cursor.moveToNext()) {
                    byte[] encryptedBytes = cursor.getBlob(0);
                    if (encryptedBytes != null) {
                        byte[] decryptedBytes = KeyedCipher.encrypt(encryptedBytes, CryptHelper.digestHex(context.getPackageName()));
                        return new String(decryptedBytes);
                    }
                }
            } catch (Exception e) {
                LogUtil.warn(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return cacheStr;
    }

    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, StringDecoder._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
