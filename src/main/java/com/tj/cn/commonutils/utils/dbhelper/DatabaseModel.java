/*
 * Subclasses map one row to column values for inserts, and rebuild their own fields from a cursor
 * placed on that row.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A table row: its column values for writing, and reading back from a cursor on a full row.
 * Holds no fields, so JSON of a model carries only the model's own fields.
 */
public abstract class DatabaseModel {

    public abstract ContentValues getContentValues();

    public abstract void fromDdCursor(Cursor cursor);
}
