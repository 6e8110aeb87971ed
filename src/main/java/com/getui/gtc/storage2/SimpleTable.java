/*
 * Defines a table only by its creation SQL and name, adding no cache or accessors beyond what
 * AbstractTable provides.
 */
package com.getui.gtc.storage2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class SimpleTable extends AbstractTable {

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

}
