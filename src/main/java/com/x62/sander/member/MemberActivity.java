package com.x62.sander.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.team.adapter.TeamMemberAdapter;
import com.x62.sander.utils.PathUtils;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists team members and opens a detail screen on tap.
 */
@OldLayoutBind(id = R.layout.activity_team_member)
public class MemberActivity extends SanDerBaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<MemberBean> {
    @ViewBind.Bind(id = R.id.tvTitle)
    private   TextView          mTitle;
    @ViewBind.Bind(id = R.id.TeamMemberSelect)
    private   TextView          mTeamMemberSelect;
    @ViewBind.Bind(id = R.id.TeamMemberList)
    private   RecyclerView      mTeamMemberList;
    private   List<MemberBean>  memberData = new ArrayList<>();
    private   TeamMemberAdapter adapter;
    private   boolean           mReadOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 20));
        mTeamMemberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter(this);
        adapter.setOnItemClickListener(this);
        mTeamMemberList.setAdapter(adapter);

        // ReadOnly defaults to false. When it is true, the member-select control is hidden.
        mReadOnly = getIntent().getBooleanExtra("ReadOnly", false);
        if (mReadOnly) {
            mTeamMemberSelect.setVisibility(View.GONE);
        }
        // Must run before adapter.setData. It appends to memberData, so calling it twice would
        // duplicate every entry.
        initMemberData();
        adapter.setData(memberData);
    }

    private void initMemberData() {
        String[] names = {"陈一", "林二", "张三",
                "李四", "王五", "赵六", "孙七",
                "周八", "吴九", "钱十", "冯十一"};
        for (int i = 0; i < names.length; i++) {
            MemberBean bean = new MemberBean();
            bean.name = names[i];
            // i % 9 + 9 gives values from 9 to 17, and only "9" gets a leading zero. For example,
            // i=0 gives image_09, i=8 gives image_17, and i=10 gives image_10.
            String s = (i % 9 + 9) + "";
            if (i % 9 < 1) {
                s = 0 + s;
            }
            bean.photo = PathUtils.getImageFilePath("image_" + s + ".png");
            memberData.add(bean);
        }
    }

    @Override
    public void onItemClick(View view, int position, MemberBean memberBean) {
        // No extras are added, so MemberDetailActivity reads a null userId and ReadOnly as false.
        Intent intent = new Intent(this, MemberDetailActivity.class);
        startActivity(intent);
    }
}
