/*
 * Reads a cached MyTeamStatus, keeps its group status string, and uses that string both to label a
 * button and to decide what a tap on it does: "0" pending, "1" failed, anything else opens
 * ApplyCreateTeamActivity. initView does the reading and labelling, onHiddenChanged reruns it
 * whenever the fragment is shown again, and onCreateTeam forces the pending state without the
 * cache.
 */
package sander.captain;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.team.ApplyCreateTeamActivity;

import commons.annotations.LayoutBind;
import commons.base.BaseBean;
import commons.utils.Cache;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.suggest.SuggestAndFeedbackFragment;

@LayoutBind(R.layout.layout_my_team_apply_create_team)
public class CreateTeamFragment extends SanDerFragment {
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @ViewBind.Bind(id = R.id.applyCreateTeam)
    private TextView mApplyCreateTeam;
    /**
     * Defaults to "0", so without cached group info the fragment shows and behaves as pending.
     */
    private String status = "0";
    private String text = "审核中，请等待审核";


    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // Reads key "MyTeam" with "{}" as fallback and decodes it via base64ToObject; the null
        // checks keep the current status when decoding yields nothing or no group info.
        String val = Cache.getInstance().read("MyTeam","{}");
        MyTeamStatus myTeamStatus = BaseBean.base64ToObject(val,MyTeamStatus.class);
        if(myTeamStatus!=null && myTeamStatus.myGroupInfo!=null){
            status = myTeamStatus.myGroupInfo.status;
        }
        if("0".equals(status)){
            mApplyCreateTeam.setText(text);
        }else if("1".equals(status)){
            mApplyCreateTeam.setText("审核失败");
        }else {
            mApplyCreateTeam.setText(R.string.MyTeam_ApplyCreateTeam);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.suggestAndFeedback){
            open(SuggestAndFeedbackFragment.class);
        }else if(v.getId() == R.id.applyCreateTeam){
            // Branches on the same status as initView, so the tap result matches the label shown.
            if("0".equals(status)){
                toast(text);
            }else if("1".equals(status)){
                toast("审核失败，请联系管理员");
            }else{
                Intent intent = new Intent(mContext, ApplyCreateTeamActivity.class);
                mContext.startActivity(intent);
            }

        }
    }

    /**
     * Rerunning initView when the fragment becomes visible rereads the cache, picking up status
     * changes made elsewhere, and reapplies the status bar height.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initView();
        }
    }

    /**
     * Sets the pending state directly without writing the cache; the next initView rereads the
     * cache and may replace it.
     */
    public void onCreateTeam(){
        status = "0";
        mApplyCreateTeam.setText(text);
    }
}
