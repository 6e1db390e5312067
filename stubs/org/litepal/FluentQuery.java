/*
 * Stand-in for LitePal's FluentQuery (org.litepal.guolindev:core), which the registry does not
 * serve. Builds one SELECT on the table named after the model class.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private String selection;
    private String[] selectionArgs;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            selectionArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = null;
        if (offset >= 0) {
            limitClause = offset + "," + limit;
        } else if (limit >= 0) {
            limitClause = String.valueOf(limit);
        }
        String table = Connector.ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = Connector.getDatabase().query(table, null, selection, selectionArgs,
                null, null, orderBy, limitClause)) {
            while (cursor.moveToNext()) {
                result.add(Connector.readRow(cursor, modelClass));
            }
        }
        return result;
    }

    /** The query runs on a worker thread once a callback is given to listen(). */
    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }
}
