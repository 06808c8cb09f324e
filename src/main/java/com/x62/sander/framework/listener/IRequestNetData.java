/*
 * Callback contract with one method that asks the implementer to load its network data.
 */
package com.x62.sander.framework.listener;

public interface IRequestNetData {
    public void loadNetData();
}
