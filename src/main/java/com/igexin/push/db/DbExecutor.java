package com.igexin.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's database with queries by column/value pairs; values go in as parameters. */
public final class DbExecutor {
    public final SQLiteDatabase database;

    public DbExecutor(SQLiteDatabase database) {
        this.database = database;
    }

    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String column : columns) {
            builder.append(builder.length() == 0 ? "" : " AND ").append(column).append(" = ?");
        }
        return builder.toString();
    }

    public final Cursor query(String table, String[] columns, String[] values, String orderBy) {
        return database.query(table, null, where(columns), values, null, null, orderBy);
    }

    public final int delete(String table, String[] columns, String[] values) {
        return database.delete(table, where(columns), values);
    }

    public final int update(String table, ContentValues contentValues, String[] columns, String[] values) {
        return database.update(table, contentValues, where(columns), values);
    }
}
