/*
 * Checks the calculator panel opened from the keyboard's 计算器 key. Each expression is typed one key
 * label at a time. 发送 commits the display text and 保存 adds it to a per-day history. Each history
 * row can get a remark through AddOrEditCalculatorResultRemarksActivity, and can be shared into
 * the text field. A second keyboard must read the saved history back.
 */
package com.x62.sander.ime.widget;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.calculator.AddOrEditCalculatorResultRemarksActivity;
import com.x62.sander.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;

/** The calculator panel computes, sends, keeps a history whose rows are shared and remarked. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorPanelJobTest {

    /**
     * Presses each character as a key label, then waits until the display no longer ends in "=".
     * At that point the result has been appended, for example "78+54=" becomes "78+54=132".
     */
    static void keys(View panel, String keys) {
        for (char c : keys.toCharArray()) {
            click(panel, String.valueOf(c));
        }
        EditText display = panel.findViewById(R.id.etShowText);
        until(() -> !display.getText().toString().endsWith("="));
    }

    @Test
    public void calculateSendSaveShareAndRemark() {
        Keyboard k = new Keyboard();
        click(k.view, "计算器");
        View panel = k.view.findViewById(R.id.klCalculator);
        EditText display = panel.findViewById(R.id.etShowText);
        RecyclerView history = panel.findViewById(R.id.rvCalculatorHistory);
        assertEquals(0, history.getAdapter().getItemCount());
        // Sending with an empty display commits nothing.
        click(panel, "发送");
        assertEquals("", k.text());
        keys(panel, "78+54=");
        assertEquals("78+54=132", display.getText().toString());
        click(panel, "发送");
        assertEquals("78+54=132", k.text());
        click(panel, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        keys(panel, "0.5×10=");
        assertEquals("0.5×10=5", display.getText().toString());
        click(panel, "保存");

        click(panel, "历史");
        assertTrue(history.isShown());
        // The history groups rows under a date header, newest first. The header is followed by
        // "0.5×10=5", the result saved last.
        assertEquals(DateUtils.getDate("yyyy-MM-dd"), StandIn.texts(history).get(0));
        assertEquals("0.5×10=5", StandIn.texts(history).get(1));
        View today = history.getChildAt(0);
        // Inside today's group, child 0 is the latest row and child 1 is "78+54=132", the row that
        // gets the remark.
        View row = ((RecyclerView) today.findViewById(R.id.rvCalculatorHistoryDate)).getChildAt(1);
        tap(row.findViewById(R.id.tvCalculatorResultRemarks));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddOrEditCalculatorResultRemarksActivity remarks = Robolectric
                .buildActivity(AddOrEditCalculatorResultRemarksActivity.class, intent).setup().get();
        remarks.findViewById(R.id.Save).performClick();
        // Saving an empty remark only toasts "请输入备注".
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) remarks.findViewById(R.id.Remarks)).setText(" 奶粉 ");
        remarks.findViewById(R.id.Save).performClick();
        // The remark is saved as "奶粉" without the spaces typed around it, and the history updates
        // without being reopened.
        until(() -> StandIn.texts(history).contains("奶粉"));
        assertTrue(remarks.isFinishing());
        assertTrue(StandIn.texts(history).contains("奶粉"));
        tap(row.findViewById(R.id.ivCalculatorShare));
        // The text already held "78+54=132" from the earlier send. Sharing the row appends the
        // result and its remark on a new line.
        assertEquals("78+54=13278+54=132\n奶粉", k.text());

        click(panel, "返回");
        // 返回 closes the panel and brings back the pakl keyboard.
        assertTrue(k.view.findViewById(R.id.pakl).isShown());

        Keyboard again = new Keyboard();
        click(again.view, "计算器");
        click(again.view.findViewById(R.id.klCalculator), "历史");
        // The new keyboard shows the same history with its remark, so the history outlives the
        // first keyboard.
        assertEquals("[" + DateUtils.getDate("yyyy-MM-dd") + ", 0.5×10=5, 78+54=132, 奶粉]",
                StandIn.texts(again.view.findViewById(R.id.rvCalculatorHistory)).toString());
    }
}
