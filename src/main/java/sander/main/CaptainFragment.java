/*
 * Picks one of two child fragments for the captain screen from the team status cached under
 * "MyTeam", and routes clicks to the member list or the feedback page. initData runs on creation
 * and again whenever the controller calls updata with status 0 or 3, so the choice is re-made from
 * the cache each time. show records the visible child in mCurrFragment, which onCreateTeam reads
 * before forwarding.
 */
package sander.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.team.TeamMemberActivity;

import commons.annotations.LayoutBind;
import commons.base.BaseActivity;
import commons.base.BaseBean;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import sander.base.SanDerFragment;
import sander.captain.CreateTeamFragment;
import sander.captain.TabFragment;
import sander.suggest.SuggestAndFeedbackFragment;

/**
 * Description : 队长
 * <p/>
 *
 */
@LayoutBind(R.layout.fragment_main_my_team)
public class CaptainFragment extends SanDerFragment implements UpdataMainListener{

    private Fragment mCurrFragment;
    private String groupId;

    @Override protected void initData() {
        controller.registUpdataMainListener(this);
        // A missing entry falls back to "{}". The null checks below cover a decode with no object
        // or no group info, which leaves status at "0" and groupId unchanged.
        String base64 = Cache.getInstance().read("MyTeam","{}");
        MyTeamStatus myTeamStatus = BaseBean.base64ToObject(base64, MyTeamStatus.class);
        String status = "0";
        if(null != myTeamStatus && null != myTeamStatus.myGroupInfo) {
            status = myTeamStatus.myGroupInfo.status;
            groupId = myTeamStatus.myGroupInfo.groupId + "";
        }
        // Only status "2" shows TabFragment. Any other value, including the default "0", shows
        // CreateTeamFragment.
        if ( "2".equals(status)) {
            show(TabFragment.class);
        } else {
            show(CreateTeamFragment.class);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.TeamMember:
                Intent intent = new Intent(getActivity(), TeamMemberActivity.class);
                // groupId is still null here if no group info was ever cached.
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.suggestAndFeedback:
                open(SuggestAndFeedbackFragment.class);
                break;
        }
    }

    /**
     * The event is ignored unless the visible child is a CreateTeamFragment.
     */
    @MsgReceiver(id = 100013) public void onCreateTeam(MsgEvent<String> event) {
        if (mCurrFragment instanceof CreateTeamFragment) {
            ((CreateTeamFragment)mCurrFragment).onCreateTeam();
        }
    }

    public void show(Class<?> clazz) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mCurrFragment != null) {
            transaction.hide(mCurrFragment);
        }

        // Children are tagged with their class name, so showing the same class again reuses the
        // existing instance instead of adding a duplicate.
        mCurrFragment = fm.findFragmentByTag(clazz.getName());
        if (mCurrFragment == null) {
            // The host context must be a BaseActivity, or this cast fails.
            mCurrFragment = ((BaseActivity)mContext).getFragment(clazz);
            transaction.add(org.litepal.R.id.content, mCurrFragment, clazz.getName());
        } else {
            transaction.show(mCurrFragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state;
        // the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void updata(int status) {
        if(0==status || 3==status){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so the controller stops calling updata.
        controller.unRegistUpdataMainListener(this);
    }
}
