/* Stand-in for LitePal's org.litepal.crud.LitePalSupport (an ORM library not served by any registry): a model that saves its fields as a new row of its table. */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /**
     * Inserts the model's fields as a new row; the database gives the id. False when the insert
     * fails.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                String column = field.getName().toLowerCase();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return LitePal.getDatabase().insert(LitePal.tableName(getClass().getName()), null, values) != -1;
    }
}
