package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A store that reads its values when the SDK's database opens and writes them back. */
public interface DatabaseLifecycle {
    void load(SQLiteDatabase database);

    void save(SQLiteDatabase database);

    void release();
}
