/*
 * A static explanation screen; its only code sets the top spacer view to the status bar height
 * during initData.
 */
package sander.account;

import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;

import commons.annotations.LayoutBind;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_explain)
public class ExplainFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    }

}
