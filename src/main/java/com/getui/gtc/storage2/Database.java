/*
 * Supplies the AbstractDb base class with a database name and a fixed schema version of 1.
 */
package com.getui.gtc.storage2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class Database extends AbstractDb {

    @Override
    public String getDbName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
