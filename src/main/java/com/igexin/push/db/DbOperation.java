package com.igexin.push.db;

import android.content.ContentValues;

import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.task.DbTask;

/** A DbTask with the row values it writes. */
public abstract class DbOperation extends DbTask {
    public ContentValues values;

    public DbOperation(ContentValues values) {
        this.values = values;
        this.database = TaskExecutor.getInstance().database;
    }

    @Override
    public abstract void perform();

    @Override
    public final void execute() {
        perform();
    }
}
