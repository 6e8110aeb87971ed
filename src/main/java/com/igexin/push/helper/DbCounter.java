/*
 * Counts the rows of one table in the database held by CoreHelper.Holder's singleton. Returns 0
 * when the cursor is null or any Throwable is thrown.
 */
package com.igexin.push.helper;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.CoreHelper;

/**
 * 数据库计数查询工具。
 */
public final class DbCounter {

    private static final String emptyText = "";

    /**
     * 统计指定表中的记录数量。
     *
     * @return 表中行数，查询失败时返回 0
     */
    public static int countRows() {
        Cursor c = null;
        try {
            String tableName = StringDecoder._se_v1("").intern();
            // Null selection arguments query every row, so getCount is the table's full row count.
            c = CoreHelper.Holder.getInstance()
                    .database.query(tableName, null, null, null);
            if (c != null) return c.getCount();
        } catch (Throwable t) {
            PushLog.log(StringDecoder._se_v1("").intern());
        } finally {
            // The cursor is closed in finally whether the count succeeded or failed.
            if (c != null) c.close();
        }
        return 0;
    }
}
