/*
 * Settings screen that opens sub-screens for changing the phone number, giving feedback and
 * viewing three web pages, shows a badge with the feedback count, and handles logout. The badge is
 * first filled in initData from the shared SanDerApplication.feedBackNumBean. It is refreshed
 * whenever the controller calls updata with type 5. The listener registered in initData is removed
 * again in onDestroy. Logout asks for confirmation, then removes the push alias, clears the cached
 * login state, broadcasts event 100015 and closes the host.
 */
package sander.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.framework.jpush.TagAliasOperatorHelper;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.utils.Cache;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.suggest.SuggestAndFeedbackFragment;
import sander.webview.WebViewFragment;

@LayoutBind(R.layout.activity_setting)
public class SysSettingFragment extends SanDerFragment implements UpdataMainListener {
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @ViewBind.Bind(id = R.id.tv_mine_number)
    private TextView tvMineNumber;

    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for updata callbacks; onDestroy unregisters so the controller stops calling
        // this fragment once it is destroyed.
        controller.registUpdataMainListener(this);
        int count;
        // If no count bean has been loaded yet, the badge keeps the state the layout gave it.
        if (SanDerApplication.feedBackNumBean != null) {
            // The badge total is the sum of all three feedback states. For example, 4 + 3 + 5 = 12
            // shows "9+", a total of 7 shows "7", and 0 hides the badge.
            count = SanDerApplication.feedBackNumBean.data.accepted + SanDerApplication.feedBackNumBean.data.notAccepted + SanDerApplication.feedBackNumBean.data.untreated;
            if (count > 0) {
                if (count > 9) tvMineNumber.setText("9+");
                else tvMineNumber.setText(count + "");
                tvMineNumber.setVisibility(View.VISIBLE);
            } else {
                tvMineNumber.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.itemChangeNumber) {
            open(ModifyPhoneFragment.class);
        } else if (v.getId() == R.id.itemSuggestAndFeedback) {
            open(SuggestAndFeedbackFragment.class);
        } else if (v.getId() == R.id.itemAboutUs) {
            // Each web page item opens WebViewFragment with type "api", a title, and an api value
            // that selects the page: 3, 4 or 5.
            Bundle bundle = new Bundle();
            bundle.putString("type", "api");
            bundle.putString("title", "关于我们");
            bundle.putString("api", "3");
            open(WebViewFragment.class, bundle);
        } else if (v.getId() == R.id.itemUserProtocol) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "api");
            bundle.putString("title", "用户协议");
            bundle.putString("api", "4");
            open(WebViewFragment.class, bundle);
        } else if (v.getId() == R.id.itemPrivacyClause) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "api");
            bundle.putString("title", "隐私政策");
            bundle.putString("api", "5");
            open(WebViewFragment.class, bundle);
        } else if (v.getId() == R.id.ExitLogin) {
            AskDialog askDialog = new AskDialog(mContext);
            askDialog.setContent("确定要退出吗？");
            askDialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                @Override
                public void onConfirm() {
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                    // The shared sequence is bumped before use so this request gets a new number,
                    // which is passed with the delete-alias action to the push helper.
                    TagAliasOperatorHelper.sequence++;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

                    // Clears the stored login flag, token and user so a later start sees a
                    // logged-out state, then broadcasts 100015 before closing the host.
                    Cache cache = Cache.getInstance();
                    cache.save("isLogin", false);
                    cache.save("token", "");
                    cache.save("user", "");
                    MsgBus.send(100015);
                    mContext.finish();
                }
            });
            askDialog.show();
        }
    }

    @Override
    public void updata(int type) {
        int count;
        // Only type 5 updates the badge; other types are ignored. The count and display rule match
        // initData.
        if (type == 5) {
            if (SanDerApplication.feedBackNumBean != null) {
                count = SanDerApplication.feedBackNumBean.data.accepted + SanDerApplication.feedBackNumBean.data.notAccepted + SanDerApplication.feedBackNumBean.data.untreated;
                if (count > 0) {
                    if (count > 9) tvMineNumber.setText("9+");
                    else tvMineNumber.setText(count + "");
                    tvMineNumber.setVisibility(View.VISIBLE);
                } else {
                    tvMineNumber.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
    }

}
