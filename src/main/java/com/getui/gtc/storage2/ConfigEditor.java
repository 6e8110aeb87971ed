package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.LogUtil;

/**
 * The core's settings by number, one row each, kept in fields: 4 client id, 6 time of the last history
 * report, 7 report history, 9 cached device id, 15 time of the last app report.
 */
public class ConfigEditor extends AbstractTable {
    public String clientId;
    public String cachedDeviceId;
    public String reportHistory;
    public long lastHistoryReportTime;
    public long lastAppReportTime;

    @Override
    public String getTableName() {
        return "gtc_config";
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS gtc_config (id INTEGER PRIMARY KEY, value TEXT)";
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            cursor = query(new String[]{"id", "value"}, null, null);
            while (cursor != null && cursor.moveToNext()) {
                set(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void set(int key, String value) {
        switch (key) {
            case 4:
                clientId = value;
                break;
            case 6:
                lastHistoryReportTime = Long.parseLong(value);
                break;
            case 7:
                reportHistory = value;
                break;
            case 9:
                cachedDeviceId = value;
                break;
            case 15:
                lastAppReportTime = Long.parseLong(value);
                break;
            default:
                break;
        }
    }

    /** Writes the row; true when it was written. */
    public boolean save(int key, String value) {
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        return replace(null, values) != -1L;
    }

    public boolean save(int key, long value) {
        return save(key, String.valueOf(value));
    }

    public void saveReportHistory(String history) {
        if (save(7, history)) {
            reportHistory = history;
        }
    }
}
