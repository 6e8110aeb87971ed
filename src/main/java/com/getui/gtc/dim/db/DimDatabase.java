/*
 * Supplies the database name and schema version 1 to the AbstractDb base class.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.db.AbstractDb;

public class DimDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return Hc16f83c0._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
