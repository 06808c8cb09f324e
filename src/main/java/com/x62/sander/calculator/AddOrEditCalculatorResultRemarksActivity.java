/*
 * Lets the user enter or change the remarks on a calculator result passed in through the launching
 * Intent, then publishes the updated result on the message bus and closes.
 */
package com.x62.sander.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.ime.calculator.CalculatorResultBean;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.ViewBind;

@OldLayoutBind(id = R.layout.activity_calculator_result_remarks_add_or_edit)
public class AddOrEditCalculatorResultRemarksActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.Remarks)
    private EditText mRemarks;
    /**
     * The result being edited, read from the "bean" extra; its remarks are overwritten on save and
     * the same object is sent in the event.
     */
    private CalculatorResultBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            bean = (CalculatorResultBean) intent.getSerializableExtra("bean");
            // Prefills the field only when remarks already exist, so a new remark starts blank.
            if (!TextUtils.isEmpty(bean.remarks)) {
                mRemarks.setText(bean.remarks);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.Save) {
            String text = mRemarks.getText().toString().trim();
            // Input is trimmed first, so whitespace-only text counts as empty and keeps the screen
            // open with a toast.
            if (TextUtils.isEmpty(text)) {
                toast("请输入备注");
                return;
            }
            finish();
            bean.remarks = text;
            MsgEvent<CalculatorResultBean> event = new MsgEvent<>();
            // Listeners on MsgBus recognise this update by id 200004.
            event.id = 200004;
            event.t = bean;
            MsgBus.send(event);
        }
    }
}
