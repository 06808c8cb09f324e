/*
 * Shows the logged-in user's teams as a row of radio buttons and the checked team's products in a
 * paged ViewPager with an indicator. Everything runs over the message bus. Attaching binds the
 * views, and loadData sends 400720. The 400721 handler rebuilds the buttons and checks the first
 * one, and that check sends 400350 for the team's products. The 400351 handler then builds a fresh
 * pager adapter. The teams list is shared between the team-list handler and the check handler,
 * which indexes it by each button's tag.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.library.TeamPagerAdapter;
import com.x62.sander.network.model.resp.ProductResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.team.bean.ProductBean;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.widget.ViewPagerIndicator;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import java.util.List;

/**
 * Team Library's product KeyboardLayout view.
 */
public class LibraryTeamProductKeyboardLayout extends BaseKeyboardLayout implements CompoundButton
        .OnCheckedChangeListener, BaseRecyclerViewAdapter.OnItemClickListener<ProductBean>{

    private RadioGroup rgTeamLibrary;
    private ViewPager vpTeamLibrary;
    private ViewPagerIndicator vpTeamProductIndicator;

    private TeamPagerAdapter adapter;

    /**
     * Receives the clicked product; it stays null until setLayout is called, and then product
     * clicks only send the key event.
     */
    private LibraryTeamProductDetailKeyboardLayout layout;

    public LibraryTeamProductKeyboardLayout(Context context) {
        super(context);
    }

    public LibraryTeamProductKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryTeamProductKeyboardLayout(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library_team_product;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // These views are assigned only here, so the fields stay null until the view is first
        // attached.
        rgTeamLibrary = (RadioGroup) findViewById(R.id.rgTeamLibrary);
        vpTeamLibrary = (ViewPager) findViewById(R.id.vpTeamLibrary);
        vpTeamProductIndicator = (ViewPagerIndicator) findViewById(R.id
                .vpTeamProductIndicator);

        loadData();
    }

    @Override
    public void loadData() {
        // A request goes out only when the cached login flag (default false) is set and the view
        // is not GONE; otherwise the team row keeps whatever it last showed.
        boolean isLogin = Cache.getInstance().read("isLogin", false);
        if (getVisibility() != GONE && isLogin) {
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400720;
            event.t = new String[]{"1", "100"};
            MsgBus.send(event);
        }
    }

    private void initIndicator() {
        // Sizes the indicator to the new adapter's page count and marks index 0 as current; it
        // runs after setViewPager in the product handler.
        vpTeamProductIndicator.setIndicatorLength(adapter.getCount());
        vpTeamProductIndicator.setCurrentIndex(0);
    }

    /**
     * Assigned by getTeamListInSuccess; each radio button's tag is its index into this list.
     */
    List<TeamBean> teams;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A RadioGroup fires this for the button that becomes unchecked as well, so only the newly
        // checked button sends a request.
        if(isChecked) {
            Integer index = (Integer) buttonView.getTag();
            MsgEvent<String[]> loadDataEvent = new MsgEvent<>();
            loadDataEvent.id = 400350;
            // The tag maps the button to its team; for example, tag 2 sends teams.get(2).id
            // followed by "1", "100", "1" as message 400350.
            loadDataEvent.t = new String[]{teams.get(index).id + "", "1", "100", "1"};
            MsgBus.send(loadDataEvent);
        }
    }

    @Override
    public void onItemClick(View view, int position, ProductBean bean) {
        if(layout != null) {
            layout.initData(bean);
        }
        SanDerKeyEvent event = new SanDerKeyEvent();
        // The detail layout, if set, is filled with the product before this type 18 event goes to
        // the listener.
        event.type = 18;
        onKeyEventListener.onKeyEvent(event);
    }

    public void setLayout(LibraryTeamProductDetailKeyboardLayout layout) {
        this.layout = layout;
    }

    @MsgReceiver(id = 400721)
    void getTeamListInSuccess(MsgEvent<TeamInMainResp> event) {
        // Old buttons are removed first so that a repeated reply does not duplicate teams.
        rgTeamLibrary.removeAllViews();

        teams = event.t.groupInfo;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        int len = teams.size();
        for (int i = 0; i < len; i++) {
            TeamBean bean = teams.get(i);

            // Inflated with this view as parent for layout params but not attached, then added to
            // the radio group.
            RadioButton button = (RadioButton) inflater.inflate(R.layout
                    .item_library_personal_radiobutton, this, false);
            button.setText(bean.groupName);
            button.setTag(i);
            button.setOnCheckedChangeListener(this);
            rgTeamLibrary.addView(button);
        }

        // Checking the first button fires onCheckedChanged, which requests that team's products at
        // once; an empty team list leaves the group empty and sends no request.
        if(len > 0) {
            ((RadioButton) rgTeamLibrary.getChildAt(0)).setChecked(true);
        }
    }

    @MsgReceiver(id = 400351)
    void getTeamProductSuccess(MsgEvent<ProductResp> event) {
        ProductResp resp = event.t;

        // A new adapter is built on each reply, so the pages are replaced and the indicator
        // restarts at index 0.
        adapter = new TeamPagerAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setData(resp.list);

        vpTeamLibrary.setAdapter(adapter);

        vpTeamProductIndicator.setViewPager(vpTeamLibrary);

        initIndicator();
    }
}
