package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A table of an {@link AbstractDb}; createSql() creates it if it is not there. */
public abstract class AbstractTable {

    AbstractDb db;

    public abstract String getTableName();

    public abstract String createSql();

    /** Reads the table into the subclass's fields once the database is open. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.getDatabase();
    }

    /** The row id, or -1 when the row could not be written. */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return db.getDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Throwable t) {
            return -1L;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return db.getDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
