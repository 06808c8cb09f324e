package commons.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import commons.app.base.AppBase;

/**
 * Unit conversions from the screen's metrics, and tab indicator spacing.
 */
public class ScreenUtils {
    private static final ScreenUtils instance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return AppBase.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /**
     * Gives every tab of the layout equal width with the left and right margins (in dip), which
     * narrows the indicator drawn under it.
     */
    public void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = dip2px(leftDip);
            params.rightMargin = dip2px(rightDip);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
