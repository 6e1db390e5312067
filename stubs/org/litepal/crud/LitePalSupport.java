/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.guolindev:core), which the registry does not
 * serve. save() writes the model's fields as one row of the table named after its class.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.tablemanager.Connector;

public class LitePalSupport {

    /** Row id of this model, 0 until it is saved or read; Connector sets it. */
    transient long baseObjId;

    /** Inserts the row, or updates it when this object was saved or read before. */
    public boolean save() {
        try {
            String table = Connector.ensureTable(getClass());
            ContentValues values = Connector.toValues(this);
            if (baseObjId > 0) {
                Connector.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                Connector.setId(this, Connector.getDatabase().insertOrThrow(table, null, values));
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
