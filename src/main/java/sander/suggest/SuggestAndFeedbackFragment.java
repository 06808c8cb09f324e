/*
 * Opens the suggestion page or the feedback results, and keeps a badge with the number of feedback
 * items. It registers with the controller as an UpdataMainListener in initView and unregisters in
 * onDestroy. It also fills the badge once at start by calling updata(5) itself, so the badge is
 * set before any update arrives from outside.
 */
package sander.suggest;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.framework.act.FeedBackResultActivity;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.model.FeedBackNumBean;
import com.x62.sander.framework.utils.StatusBarUtil;

import commons.annotations.LayoutBind;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 建议与反馈: leads to SuggestFragment (献计) and to the feedback records (FeedBackResultActivity),
 * whose entry shows the count of feedback news (untreated, accepted, not accepted).
 */
@LayoutBind(R.layout.activity_suggest_and_feedback)
public class SuggestAndFeedbackFragment extends SanDerFragment implements UpdataMainListener {

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @ViewBind.Bind(id = R.id.tv_mine_number)
    private TextView tvMineNumber;

    @Override
    protected void initView() {
        super.initView();
        // The spacer view takes the system status bar's height, so the content starts below the
        // bar.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        controller.registUpdataMainListener(this);
        updata(5);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemSuggest:
                open(SuggestFragment.class);
                break;
            case R.id.itemFeedbackResult:
                startActivity(new Intent(mContext, FeedBackResultActivity.class));
                break;
        }
    }

    /**
     * 5 redraws the badge from the counts cached on the application, as the other badges do.
     */
    @Override
    public void updata(int what) {
        // Other codes are ignored. Nothing changes while the application holds no counts yet, so
        // the badge keeps its layout state until the counts exist.
        if (what == 5 && SanDerApplication.feedBackNumBean != null) {
            FeedBackNumBean.Data data = SanDerApplication.feedBackNumBean.data;
            // The badge sums the three counts. For example, 3 accepted, 4 not accepted and 5
            // untreated give 12, shown as "9+", while a sum of 0 hides the badge.
            int count = data.accepted + data.notAccepted + data.untreated;
            tvMineNumber.setText(count > 9 ? "9+" : count + "");
            tvMineNumber.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the controller from calling updata on a view that is already
        // destroyed.
        controller.unRegistUpdataMainListener(this);
    }
}
