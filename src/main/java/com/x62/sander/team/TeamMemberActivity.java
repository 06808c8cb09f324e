package com.x62.sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.member.MemberBean;
import com.x62.sander.team.adapter.TeamMemberAdapter;
import com.x62.sander.utils.PathUtils;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows team members with a select/remove toggle. The "ReadOnly" extra hides that toggle.
 */
@OldLayoutBind(id = R.layout.activity_team_member)
public class TeamMemberActivity extends SanDerBaseActivity implements TeamMemberAdapter.OnMemberSelectChangedListener, BaseRecyclerViewAdapter.OnItemClickListener<MemberBean> {

    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;
    @ViewBind.Bind(id = R.id.TeamMemberList)
    private RecyclerView mTeamMemberList;
    @ViewBind.Bind(id = R.id.TeamMemberSelect)
    private TextView mTeamMemberSelect;
    private TeamMemberAdapter adapter;
    private boolean mReadOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count in the title is fixed at 20 and does not follow the list size.
        mTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 20));
        mTeamMemberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter(this);
        adapter.setOnMemberSelectChangedListener(this);
        adapter.setOnItemClickListener(this);
        mTeamMemberList.setAdapter(adapter);
        mReadOnly = getIntent().getBooleanExtra("ReadOnly", false);
        if (mReadOnly)
            mTeamMemberSelect.setVisibility(View.GONE);
        initMemberData();
        // memberData is filled from a fixed name list before it reaches the adapter.
        adapter.setData(memberData);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.TeamMemberSelect:
                // The toggle only runs while the button reads Select. Once it reads Remove, clicks
                // do nothing here.
                if (mTeamMemberSelect.getText().equals(ResUtils.getString(R.string.TeamMember_Select)))
                    adapter.toggle();
                break;
        }
    }

    private List<MemberBean> memberData = new ArrayList<>();

    private void initMemberData() {
        String[] names = new String[]{"A先生", "爱家超市", "A-ZE", "AAAA诚信缎铜雕塑", "爱夏", "郑州小黄", "荒漠", "COE修图师", "小建", "大牛", "小程"};
        for (int i = 0; i < names.length; i++) {
            MemberBean bean = new MemberBean();
            bean.name = names[i];
            // Suffix is 9 + i % 9, zero-padded below 10. For example, i=0 gives "09", i=8 gives
            // "17", and i=9 wraps back to "09", so photos repeat after nine members.
            String text = (9 + i % 9) + "";
            if (i % 9 < 1)
                text = "0" + text;
            bean.photo = PathUtils.getImageFilePath("image_" + text + ".png");
            memberData.add(bean);
        }
    }

    @Override
    public void onOnMemberSelectChanged(int count) {
        // The label switches to Remove as soon as any member is selected.
        int id = R.string.TeamMember_Select;
        if (count > 0)
            id = R.string.TeamMember_Remove;
        mTeamMemberSelect.setText(id);
    }

    @Override
    public void onItemClick(View view, int position, MemberBean memberBean) {
        // No userId or groupId extras are passed, so the detail screen reads both as null.
        Intent intent = new Intent(this, TeamMemberDetailActivity.class);
        startActivity(intent);
    }
}
