/* Stand-in for LitePal's org.litepal.FluentQuery (an ORM library not served by any registry): where(...).find(...) over the table of the model class. */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The rows matching the conditions (where clause, then its arguments) as models.
     */
    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> list = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(LitePal.tableName(modelClass.getName()), null, where, args,
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                LitePal.fill(model, cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
