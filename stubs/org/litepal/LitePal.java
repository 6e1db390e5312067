/*
 * Stand-in for LitePal's query entry point (org.litepal.guolindev:core), which the registry does
 * not serve. Queries run on the SQLite tables kept by org.litepal.tablemanager.Connector.
 */
package org.litepal;

public class LitePal {

    private LitePal() {
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }
}
