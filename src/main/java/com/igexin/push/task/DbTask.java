package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.Task;

/** A task that works on the SDK's database; the executor hands the database in. */
public abstract class DbTask extends Task {
    public SQLiteDatabase database;

    @Override
    public abstract void execute();
}
