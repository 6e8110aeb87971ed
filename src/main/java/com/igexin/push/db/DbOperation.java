package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.core.task.Task;

/** A write of one row's values, run by the task executor on the push core's database. */
public abstract class DbOperation extends Task {
    public SQLiteDatabase database;
    public final ContentValues values;

    public DbOperation(ContentValues values) {
        this.values = values;
        this.database = TaskExecutor.getInstance().database;
    }

    @Override
    public abstract void perform();
}
