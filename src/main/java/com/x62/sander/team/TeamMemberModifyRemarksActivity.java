/*
 * Collects a new remark name and hands it back to TeamMemberDetailActivity as event 100011 before
 * closing.
 */
package com.x62.sander.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.ViewBind;

@OldLayoutBind(id = R.layout.activity_team_member_modify_remarks)
public class TeamMemberModifyRemarksActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.newRemarksName)
    private EditText mNewRemarksName;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modifyRemarksDone:
                String newRemarksName = mNewRemarksName.getText().toString();
                // Only an empty field is rejected, and whitespace is neither trimmed nor refused.
                if (TextUtils.isEmpty(newRemarksName)) {
                    toast("请输入备注名");
                    return;
                }
                MsgEvent<String> event = new MsgEvent<>();
                event.id = 100011;
                event.t = newRemarksName;
                // The text is delivered only through the bus, and finish() returns to the previous
                // screen without an activity result.
                MsgBus.send(event);
                finish();
                break;
        }
    }
}
