/*
 * Stores arbitrary objects in a table keyed by a string. store serializes the object, encrypts it
 * and Base64-encodes it. Encodings that are too large go to a cache file named from a digest of
 * the key, and the row keeps only a marker. The row is then written with the current time. load
 * reverses these steps and returns the object with its stored time in a DimResult. Both methods
 * catch every Throwable and log it, so callers see null or false rather than an exception.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.settings.DimResult;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dim.util.GtcLog;

import java.io.File;

public class DimTable extends AbstractTable {

    @Override
    public String getTableName() {
        return Hc16f83c0._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return Hc16f83c0._se_v1("").intern();
    }

    /**
     * Returns null when no row matches or when any step throws. The key is passed as a bound
     * selection argument, and only the first matching row is read.
     */
    public final DimResult load(String key) {
        String columnData = Hc16f83c0._se_v1("").intern();
        String columnTime = Hc16f83c0._se_v1("").intern();

        Cursor cursor = null;
        DimResult result = null;
        try {
            cursor = getReadableDatabase().query(Hc16f83c0._se_v1("").intern(),
                    new String[]{columnTime, columnData},
                    Hc16f83c0._se_v1("").intern(),
                    new String[]{String.valueOf(key)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String dataInfo = cursor.getString(cursor.getColumnIndex(columnData));
                long columnTimeValue = cursor.getLong(cursor.getColumnIndex(columnTime));
                // The cursor is released as soon as both columns are read. The finally block still
                // closes it on every path, including no match or an exception.
                cursor.close();

                // The stored value may be a marker pointing to a cache file holding the real data
                if (!TextUtils.isEmpty(dataInfo) && dataInfo.equals(Hc16f83c0._se_v1("").intern())) {
                    // The file name must be built exactly as in store, from a hex digest of the
                    // key plus a fixed suffix, or spilled values can no longer be found.
                    File tokenFile = new File(GtcProvider.context().getCacheDir(),
                            CryptTools.digestToHexString(Hc16f83c0._se_v1("").intern(),
                                    (key + Hc16f83c0._se_v1("").intern()).getBytes()));
                    // If the file is missing, dataInfo stays the marker and goes on to decoding;
                    // anything that throws there is caught, so load returns null.
                    if (tokenFile.exists()) {
                        dataInfo = new String(DeviceUtils.readFileBytes(tokenFile));
                    }
                }

                // Undoes store in reverse order: Base64 decode, then decrypt, then deserialize. A
                // failure at any step ends in the catch block with a null result.
                byte[] dataRaw = Base64.decode(dataInfo, Base64.DEFAULT);
                byte[] decrypt = SecureCryptTools.getInstance().decrypt(dataRaw);
                Object deserialize = DeviceUtils.deserialize(decrypt);
                result = new DimResult(deserialize, columnTimeValue);
            }
        } catch (Throwable t) {
            GtcLog.warn(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns true only when the write reports a row id other than -1. Any failure while
     * serializing, encrypting, writing the file or writing the row is logged and gives false.
     */
    public final boolean store(String key, Object obj) {
        try {
            byte[] serializeBytes = DeviceUtils.serialize(obj);
            byte[] encrypt = SecureCryptTools.getInstance().encrypt(serializeBytes);
            String dataInfo = Base64.encodeToString(encrypt, Base64.DEFAULT);
            // Large values go to a cache file and only a marker is kept in the table
            if (dataInfo.length() > 2087152) {
                byte[] dataRaw = dataInfo.getBytes();
                File tokenFile = new File(GtcProvider.context().getCacheDir(),
                        CryptTools.digestToHexString(Hc16f83c0._se_v1("").intern(),
                                (key + Hc16f83c0._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytesToFile(dataRaw, tokenFile);
                // From here the row holds only the marker, which load recognizes as a signal to
                // read the cache file instead.
                dataInfo = Hc16f83c0._se_v1("").intern();
            }
            ContentValues values = new ContentValues();
            values.put(Hc16f83c0._se_v1("").intern(), key);
            // Each write stamps the current time, and load returns it alongside the object.
            values.put(Hc16f83c0._se_v1("").intern(), System.currentTimeMillis());
            values.put(Hc16f83c0._se_v1("").intern(), dataInfo);
            long rowId = replace(null, values);
            return rowId != -1;
        } catch (Throwable t) {
            GtcLog.warn(t);
        }
        return false;
    }
}
