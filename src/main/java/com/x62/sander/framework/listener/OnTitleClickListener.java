/*
 * Callback contract with separate no-argument methods for left and right title clicks.
 */
package com.x62.sander.framework.listener;

public interface OnTitleClickListener {
    public void onLeftClick();
    public void onRightClick();
}
