/*
 * Shows today's tasks as two swipeable tabs. The pager adapter builds TaskFragment for the first
 * tab and TaskGroupFragment for the second, and takes tab count and labels from the titles array.
 * initData attaches the adapter, binds the tab layout to the pager and adjusts the indicator.
 */
package com.x62.sander.framework.act;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.x62.sander.R;
import com.x62.sander.databinding.ActivityTodayTaskBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.fragment.TaskFragment;
import com.x62.sander.framework.fragment.TaskGroupFragment;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.view.TitleView;

import commons.utils.ScreenUtils;

public class TodayTaskActivity extends BaseActivity {

    /**
     * Its length sets the page count, and its entries become the tab labels.
     */
    private String[] titles = new String[]{"任务大厅","团队任务"};
    private ActivityTodayTaskBinding binding;
    @Override
    public View getContentView() {
        binding = (ActivityTodayTaskBinding) initView(R.layout.activity_today_task);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        title.showTitleView(R.mipmap.home_nav_return_black, null, "今日任务", null, null, new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        },true);
    }

    @Override
    protected void initData() {
        //创建适配器
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
        //绑定适配器
        binding.vp.setAdapter(adapter);
        // Tab labels come from getPageTitle once the tab layout is bound to the pager.
        binding.tl.setupWithViewPager(binding.vp);
        ScreenUtils.getInstance().setIndicator(this,binding.tl,50,50);
    }

    @Override
    protected void initListener() {

    }

    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position other than 0 gets the team task fragment.
            if (position == 0) {
                fragment = new TaskFragment();
            } else {
                fragment = new TaskGroupFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Overriding without calling super means the adapter never detaches a page's fragment when
         * it leaves the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
