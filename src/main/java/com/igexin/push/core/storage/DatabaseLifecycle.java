package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A store that reads its rows when the database opens and writes them back on request. */
public interface DatabaseLifecycle {
    void load(SQLiteDatabase db);

    void save(SQLiteDatabase db);

    void release();
}
