/*
 * Carries the parts of one query, built once through the Builder and read back through getters.
 * Only the table is required; every other part stays null unless it is set.
 */
package com.tj.cn.commonutils.utils.dbhelper;

/**
 * Table, columns, selection with '?' arguments, order and limit of one statement. Values go to
 * SQLite as given; limit is "count" or "offset,count".
 */
public final class SqlParam {
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;
    private final String limit;

    /**
     * Arrays are stored as given, so a caller who changes them after build changes this instance
     * too.
     */
    private SqlParam(Builder builder) {
        table = builder.table;
        columns = builder.columns;
        selection = builder.selection;
        selectionArgs = builder.selectionArgs;
        orderBy = builder.orderBy;
        limit = builder.limit;
    }

    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    public static final class Builder {
        private final String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;
        private String limit;

        public Builder(String table) {
            this.table = table;
        }

        /**
         * The selection and its arguments are set together so that each '?' in the text lines up
         * with an argument; e.g. "id = ? AND type = ?" with {"7", "a"}.
         */
        public Builder selection(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public Builder columns(String[] columns) {
            this.columns = columns;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        /**
         * e.g. "20,10" skips 20 rows and returns up to 10.
         */
        public Builder limit(String limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Each build reads the builder's current values, so one builder can yield several
         * statements.
         */
        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}
