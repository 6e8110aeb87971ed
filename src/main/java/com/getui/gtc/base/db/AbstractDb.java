package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

/** A SQLite database in the app's database dir; each table joined to it creates itself (createSql) on joining. */
public abstract class AbstractDb {

    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    /** Joins the table to this database and fills its cache from it. */
    public final <T extends AbstractTable> T addTable(T table) {
        table.db = this;
        try {
            getDatabase().execSQL(table.createSql());
            table.initCache();
        } catch (Throwable ignored) {
        }
        return table;
    }

    public final synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
