/*
 * Base for data-access classes, holding the table name they query.
 */
package com.x62.sander.ime.dao;

/*
 * 公共基础类 
 *
 */
public class BaseDao {
    protected final String table;

    public BaseDao(String table) {
        this.table = table;
    }

}
