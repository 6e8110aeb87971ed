package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.core.storage.MessageStore;

/** Opens the push core's SQLite database, loads the stores from it, and runs simple row queries. */
public final class DbExecutor extends SQLiteOpenHelper {
    private static final String DB_NAME = "gt_push.db";
    private final SQLiteDatabase db;

    public DbExecutor(Context context) {
        super(context, DB_NAME, null, 1);
        db = getWritableDatabase();
        TaskExecutor.getInstance().database = db;
        ConfigStore.getInstance().load(db);
        MessageStore.getInstance().load(db);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // the tables and columns under the names that ConfigStore and MessageStore use; while those are "" the SQL
        // is not valid and no table is made
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + StringDecoder.decode("").intern() + " ("
                    + StringDecoder.decode("").intern() + " INTEGER PRIMARY KEY, " + StringDecoder.decode("").intern() + " BLOB)");
            database.execSQL("CREATE TABLE IF NOT EXISTS " + StringDecoder._se_v1("").intern() + " ("
                    + StringDecoder._se_v1("").intern() + " INTEGER PRIMARY KEY, " + StringDecoder._se_v1("").intern() + " BLOB, "
                    + StringDecoder._se_v1("").intern() + " INTEGER, " + StringDecoder._se_v1("").intern() + " INTEGER, "
                    + StringDecoder._se_v1("").intern() + " INTEGER)");
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private static String where(String[] cols) {
        if (cols == null || cols.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String col : cols) {
            sb.append(sb.length() == 0 ? "" : " AND ").append(col).append(" = ?");
        }
        return sb.toString();
    }

    public Cursor query(String table, String[] cols, String[] vals, String order) {
        return db.query(table, null, where(cols), vals, null, null, order);
    }

    public int delete(String table, String[] cols, String[] vals) {
        return db.delete(table, where(cols), vals);
    }

    public int update(String table, ContentValues values, String[] cols, String[] vals) {
        return db.update(table, values, where(cols), vals);
    }
}
