/*
 * Callback that receives whether the keyboard popped up and its height.
 */
package com.x62.sander.framework.utils.barlib;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
