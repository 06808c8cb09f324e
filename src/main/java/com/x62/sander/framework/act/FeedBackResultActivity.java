/*
 * Shows three tabs of feedback records, one FeedBackResultFragment per tab. Each tab header is
 * drawn from a cached item_tab1 binding that can carry a count badge. The counts come from the
 * shared SanDerApplication.feedBackNumBean, and every header is rebuilt from it when an update
 * with what 5 arrives. The activity registers for those updates in initData and unregisters in
 * onDestroy.
 */
package com.x62.sander.framework.act;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.databinding.ActivityFeedBackBinding;
import com.x62.sander.databinding.ItemTab1Binding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.fragment.FeedBackResultFragment;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.view.TitleView;

import java.util.Map;

/**
 * 提案箱 feedback
 *
 */
public class FeedBackResultActivity extends BaseActivity implements UpdataMainListener {

    private ActivityFeedBackBinding binding;
    private String[] titles = {"未处理","被采纳","未被采纳"};
    /**
     * Caches one header binding per tab position, so repeated getTabView calls reuse the same view
     * instead of inflating a new one.
     */
    private Map<Integer,ItemTab1Binding> map = new ArrayMap<>();

    @Override
    public View getContentView() {
        binding = (ActivityFeedBackBinding) initView(R.layout.activity_feed_back);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        title.showTitleView(R.mipmap.home_nav_return_black, null, "建议记录", null, null, new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                FeedBackResultActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        }, true);
    }

    @Override
    protected void initData() {
        controller.registUpdataMainListener(this);
        MyPageAdapter myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        binding.vp.setAdapter(myPageAdapter);
        binding.tl.setupWithViewPager(binding.vp);

        for (int i=0;i<titles.length;i++){
            // setupWithViewPager creates one tab per adapter page, and the adapter's count is
            // titles.length, so getTabAt(i) exists for each i in this loop.
            binding.tl.getTabAt(i).setCustomView(getTabView(i));
        }
        // Selects the second page and then the first, so the screen ends on tab 0.
        binding.vp.setCurrentItem(1);
        binding.vp.setCurrentItem(0);
    }



    public View getTabView(int position){
        ItemTab1Binding tab1Binding = map.get(position);
        if(tab1Binding==null){
            tab1Binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.item_tab1,null,false);
            map.put(position,tab1Binding);
        }
        if(SanDerApplication.feedBackNumBean!=null){
            // Every call zeroes the shared untreated count while the bean exists, whatever the
            // position.
            SanDerApplication.feedBackNumBean.data.untreated=0;
            switch (position){
                case 0:
                    // Tab 0 never shows a badge.
                    tab1Binding.tabNumber.setVisibility(View.GONE);
                    break;
                case 1:
                    if(SanDerApplication.feedBackNumBean.data.accepted>0){
                        // Counts above 9 show as 9+, counts from 1 to 9 show as the number, and 0
                        // or less hides the badge. For example, accepted 12 shows 9+ and accepted
                        // 4 shows 4; tab 2 applies the same rule to notAccepted.
                        if(SanDerApplication.feedBackNumBean.data.accepted>9){
                            tab1Binding.tabNumber.setText("9+");
                        }else{
                            tab1Binding.tabNumber.setText(SanDerApplication.feedBackNumBean.data.accepted+"");
                        }
                        tab1Binding.tabNumber.setVisibility(View.VISIBLE);
                    }else{
                        tab1Binding.tabNumber.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if(SanDerApplication.feedBackNumBean.data.notAccepted>0){
                        if(SanDerApplication.feedBackNumBean.data.notAccepted>9){
                            tab1Binding.tabNumber.setText("9+");
                        }else{
                            tab1Binding.tabNumber.setText(SanDerApplication.feedBackNumBean.data.notAccepted+"");
                        }
                        tab1Binding.tabNumber.setVisibility(View.VISIBLE);
                    }else{
                        tab1Binding.tabNumber.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        tab1Binding.tvTeamName.setText(titles[position]);
        return tab1Binding.getRoot();
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void updata(int what) {
        // Only what 5 is handled, and only while the bean is set; other codes are ignored.
        if(what==5) {
            //更新
            if (SanDerApplication.feedBackNumBean!=null){
                for (int i=0;i<titles.length;i++){
                    // getTabView returns the cached binding's root, so each tab gets back the same
                    // view with fresh badge text.
                    binding.tl.getTabAt(i).setCustomView(getTabView(i));
                }
            }
        }
    }

    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for the position. FragmentPagerAdapter only calls this when
            // it holds no fragment for that page yet.
            return FeedBackResultFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
    }
}
