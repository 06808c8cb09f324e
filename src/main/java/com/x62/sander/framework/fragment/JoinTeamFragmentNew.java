/*
 * Builds a tab pager with one TeamFragment page per team group returned by group(), and shows a
 * no-data view when there are none. The fragment registers with controller under two listener
 * types. updata(int) refetches every group, while updata(int, long, int) changes one group's
 * pending-audit badge in place. Tab views come from getTabView, which caches row bindings by
 * position in map, so both paths rebind the same views. Both registrations are removed in
 * onDestroy.
 */
package com.x62.sander.framework.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Toast;

import app.SanDerActivity;

import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.FragmentJoinTeamNewBinding;
import com.x62.sander.databinding.ItemTabBinding;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.listener.UpdataMainMenberNumListener;
import com.x62.sander.framework.model.TeamGroupBean;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.framework.view.UpdatableFragmentPagerAdapter;
import com.x62.sander.team.bean.TeamBean;

import commons.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

import sander.mine.UserInfoSession;
import sander.suggest.SuggestAndFeedbackFragment;

public class JoinTeamFragmentNew extends BaseFragment implements UpdataMainListener, UpdataMainMenberNumListener {
    private FragmentJoinTeamNewBinding binding;
    private TeamGroupBean teamGroupBean;
    /**
     * True when there is at most one group. getTabView then uses fixed white text instead of the
     * selector, so this must be set before the tab views are built.
     */
    private boolean flag = true;
    /**
     * Keyed by tab position only, so after a refetch the view at position i is rebound with
     * whatever group now sits there.
     */
    private Map<Integer, ItemTabBinding> map = new ArrayMap<>();

    @Override
    public View getContentView() {
        binding = (FragmentJoinTeamNewBinding) initView(R.layout.fragment_join_team_new);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        title.showTitleView(null, null, "我是队员", R.mipmap.feedback_feed_white, null, new OnTitleClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                ((SanDerActivity) getActivity()).open(SuggestAndFeedbackFragment.class);
            }
        }, false);
        title.ll.setBackgroundColor(Color.parseColor("#3394FF"));
        title.tvCenter.setTextColor(Color.parseColor("#ffffff"));
        // Sizes the right title icon to 17dp, converted to pixels.
        title.ivRight.getLayoutParams().height = ScreenUtils.getInstance().dip2px(17);
        title.ivRight.getLayoutParams().width = ScreenUtils.getInstance().dip2px(17);
    }

    @Override
    protected void initData() {
        group();
    }

    @Override
    protected void initListener() {
        // Keeps up to two pages on each side of the current one alive.
        binding.vp.setOffscreenPageLimit(2);
        // Paired with the unregister calls in onDestroy.
        controller.registUpdataMainListener(this);
        controller.registUpdataMainMenberNumListener(this);
    }

    private void group() {
        showLoading();
        startRequestNetData(service.group(1000, 1), new OnRecvDataListener<TeamGroupBean>() {
            @Override
            public void onRecvData(TeamGroupBean teamGroup) {
                hideLoading();
                teamGroupBean = teamGroup;
                // Loading is hidden before the code check, so it also goes away when an error
                // message is toasted.
                if (teamGroup.code == 1) {
                    if (teamGroup.data.groupInfo != null && teamGroup.data.groupInfo.size() > 0) {
                        binding.rlNoData.setVisibility(View.GONE);
                        MyPagrAdapter pagrAdapter = new MyPagrAdapter(getChildFragmentManager(), teamGroup.data.groupInfo);
                        binding.vp.setAdapter(pagrAdapter);
                        binding.tl.setupWithViewPager(binding.vp);
                        // Computed before the loop below, because getTabView reads flag to choose
                        // the text colour.
                        flag = teamGroup.data.groupInfo.size() <= 1;
                        for (int i = 0; i < teamGroup.data.groupInfo.size(); i++) {
                            // getTabAt(i) relies on setupWithViewPager having created one tab per
                            // adapter page.
                            binding.tl.getTabAt(i).setCustomView(getTabView(teamGroup.data.groupInfo.get(i), i));
                        }
                        if (!flag) {
                            // switch away and back so the first tab is shown as selected
                            binding.vp.setCurrentItem(1);
                            binding.vp.setCurrentItem(0);
                        }
                    } else {
                        // Clearing the adapter removes pages left over from an earlier fetch.
                        binding.vp.setAdapter(null);
                        binding.rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), teamGroup.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // On failure the pager keeps whatever it showed before.
                hideLoading();
            }
        });
    }

    public View getTabView(TeamBean teamBean, int position) {
        ItemTabBinding itemTabBinding = map.get(position);
        if (itemTabBinding == null) {
            itemTabBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.item_tab, null, false);
            map.put(position, itemTabBinding);
        }
        // A group whose userId equals the current user's id never shows a badge.
        if (teamBean.userId.equals(UserInfoSession.getInstance().getUser().id)) {
            itemTabBinding.tabNumber.setVisibility(View.GONE);
        } else {
            if (teamBean.toAuditNum > 0) {
                // A count of 12 shows "9+", and a count of 5 shows "5".
                if (teamBean.toAuditNum > 9) {
                    itemTabBinding.tabNumber.setText("9+");
                } else {
                    itemTabBinding.tabNumber.setText("" + teamBean.toAuditNum);
                }
                itemTabBinding.tabNumber.setVisibility(View.VISIBLE);
            } else {
                itemTabBinding.tabNumber.setVisibility(View.GONE);
            }
        }
        if (flag) {
            itemTabBinding.tvTeamName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            itemTabBinding.tvTeamName.setTextColor(getResources().getColorStateList(R.color.selector_tab_color));
        }
        itemTabBinding.tvTeamName.setText(teamBean.groupName);
        return itemTabBinding.getRoot();
    }

    @Override
    public void updata(int index) {
        // Codes 0 and 2 trigger a full refetch; any other code is ignored.
        if (index == 0 || index == 2) {
            group();
        }
    }

    @Override
    public void updata(int index, long groupId, int num) {
        // Needs teamGroupBean from an earlier group() response. Only the first group with a
        // matching id is updated and rebound; if none matches, nothing changes.
        if (index == 1) {
            if (teamGroupBean.data.groupInfo != null && teamGroupBean.data.groupInfo.size() > 0) {
                for (int i = 0; i < teamGroupBean.data.groupInfo.size(); i++) {
                    if (teamGroupBean.data.groupInfo.get(i).id == groupId) {
                        teamGroupBean.data.groupInfo.get(i).toAuditNum = num;
                        binding.tl.getTabAt(i).setCustomView(getTabView(teamGroupBean.data.groupInfo.get(i), i));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
        controller.unRegistUpdataMainMenberNumListener(this);
    }

    private static class MyPagrAdapter extends UpdatableFragmentPagerAdapter {
        private final List<TeamBean> mItems;

        MyPagrAdapter(FragmentManager fm, List<TeamBean> items) {
            super(fm);
            // Keeps the list from the response as is; it is not copied.
            mItems = items;
        }

        @Override
        public Fragment getItem(int position) {
            return TeamFragment.newInstance(mItems.get(position));
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the team id instead of the position.
            return mItems.get(position).id;
        }

        /**
         * The cast holds because getItem only creates TeamFragment pages. A page whose TeamBean is
         * no longer in mItems gets POSITION_NONE, so the pager drops it after a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            TeamFragment item = (TeamFragment) object;
            TeamBean itemValue = item.getTeamBean();
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).equals(itemValue)) {
                    return i; // item still exists
                }
            }
            return POSITION_NONE; // item has been removed
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).groupName;
        }
    }
}
