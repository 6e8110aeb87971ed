/*
 * Stores, per integer cache type, a last-result timestamp, an expire time and a flag in a database
 * table, keeping in-memory copies in sparse arrays so the getters never query the database.
 * initCache fills the arrays from the table's rows; the save methods write a row with replace and
 * update the arrays only on success. Getters return 0 for a cache type with no stored value.
 */
package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogUtil;

public class CacheTable extends AbstractTable {

    private SparseArray<Long> timestamps = new SparseArray<>();
    private SparseArray<Long> expireTimes = new SparseArray<>();
    private SparseIntArray flags = new SparseIntArray();

    public final long getTimestamp(int cacheType) {
        Long timestamp = timestamps.get(cacheType);
        return timestamp == null ? 0 : timestamp;
    }

    public final void saveTimestamp(int cacheType, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), cacheType);
        // The timestamp is stored as text and parsed back with Long.parseLong in initCache.
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));

        // A result of -1 leaves the cached value unchanged, keeping memory in step with the table.
        if (replace(null, values) != -1L) {
            timestamps.put(cacheType, timestamp);
        }
    }

    public final void saveTimestampAndFlag(int cacheType, long timestamp, int flag) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), cacheType);
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));
        values.put(StringDecoder._se_v1("").intern(), flag);

        if (replace(null, values) != -1L) {
            // Here the timestamp is cached as the expire time, not in timestamps, and the same
            // call sets the flag for that type.
            expireTimes.put(cacheType, timestamp);
            flags.put(cacheType, flag);
        }
    }

    public final long getExpireTime(int cacheType) {
        Long expireTime = expireTimes.get(cacheType);
        return expireTime == null ? 0 : expireTime;
    }

    public final int getFlag(int cacheType) {
        return flags.get(cacheType);
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void initCache() {
        String flag = StringDecoder._se_v1("").intern();
        String expireTime = StringDecoder._se_v1("").intern();
        String lastRes = StringDecoder._se_v1("").intern();
        String cacheType = StringDecoder._se_v1("").intern();

        Cursor cursor = null;
        try {
            // Projects the four columns named by the locals above.
            cursor = query(new String[]{
                    cacheType,
                    lastRes,
                    expireTime,
                    flag
            }, null, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                int cacheTypeValue = cursor.getInt(cursor.getColumnIndex(cacheType));
                // Each parse has its own try, so a null or non-numeric text value skips only that
                // field while the row's other values are still loaded.
                try {
                    long lastResValue = Long.parseLong(cursor.getString(cursor.getColumnIndex(lastRes)));
                    timestamps.put(cacheTypeValue, lastResValue);
                } catch (Exception e) {
                    // unparsable value, skip it
                }
                try {
                    long expireTimeValue = Long.parseLong(cursor.getString(cursor.getColumnIndex(expireTime)));
                    expireTimes.put(cacheTypeValue, expireTimeValue);
                } catch (Exception e) {
                    // unparsable value, skip it
                }
                int flagValue = cursor.getInt(cursor.getColumnIndex(flag));
                flags.put(cacheTypeValue, flagValue);
            }
        } catch (Exception e) {
            // Any other failure stops loading; rows already read stay in the arrays, and finally
            // still closes the cursor.
            LogUtil.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
