/*
 * Calculator keyboard panel. Key presses build an arithmetic expression in a text buffer that is
 * mirrored into the display field. "=" posts the expression on the message bus, and the result
 * comes back as another bus message. The expression and result pair is kept in lastExpression and
 * lastResult, and both the Send key and the save-to-history key need the pair non-empty. Saved
 * results are grouped per day in a list stored as JSON in the cache under "CalculatorHistory" and
 * shown in a RecyclerView; the history key swaps that list with the keypad. This view registers
 * with the bus on attach and unregisters on detach.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.calculator.CalculatorHistoryBean;
import com.x62.sander.ime.calculator.CalculatorHistoryListAdapter;
import com.x62.sander.ime.calculator.CalculatorResultBean;
import com.x62.sander.ime.model.CalculatorModel;
import com.x62.sander.utils.DateUtils;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.msgbus.MsgThread;
import commons.utils.Cache;
import commons.utils.JsonUtils;
import commons.widget.utils.LongClickHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalculatorKeyboardLayout extends BaseKeyboardLayout{

    private EditText etShowText;
    /**
     * Expression being typed: handle() appends to it and showText() copies it to the display.
     * After a result is shown this buffer is empty, so the display text and the buffer can differ.
     */
    private StringBuilder sb = new StringBuilder();
    private LinearLayout llCalculator;
    private RecyclerView rvCalculatorHistory;
    private LinearLayout llCalculatorHistory;
    private CalculatorHistoryListAdapter adapter;
    private List<CalculatorHistoryBean> data;
    /**
     * Set when "=" is pressed and reset to "" by AC, by delete after a result and by a history
     * save. lastResult is filled only by the result message.
     */
    private String lastExpression;
    private String lastResult;
    private Button mCalculatorDelete;

    public CalculatorKeyboardLayout(Context context) {
        super(context);
    }

    public CalculatorKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_calculator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mCalculatorDelete = findViewById(R.id.CalculatorDelete);
        if (mCalculatorDelete != null) {
            LongClickHelper longClickHelper = new LongClickHelper();
            // Hands onDelete to LongClickHelper as the action for the delete button's long press;
            // a plain click reaches onDelete through onClick.
            longClickHelper.setView(mCalculatorDelete, new Runnable() {
                @Override
                public void run() {
                    onDelete();
                }
            });
        }

        etShowText = findViewById(R.id.etShowText);
        rvCalculatorHistory = findViewById(R.id.rvCalculatorHistory);
        llCalculator = findViewById(R.id.llCalculator);
        llCalculatorHistory = findViewById(R.id.llCalculatorHistory);

        // Registers this view so its @MsgReceiver methods (ids 200002 to 200004) can receive
        // messages; onDetachedFromWindow undoes only this registration.
        MsgBus.register(this);
        MsgBus.register(CalculatorModel.class);
        rvCalculatorHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CalculatorHistoryListAdapter(getContext());
        rvCalculatorHistory.setAdapter(adapter);

        // initData runs before setData so the adapter gets the saved list.
        initData();
        adapter.setData(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MsgBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(onKeyEventListener != null){
            // Keys are told apart by their view tag. Every branch is skipped when no listener is
            // set, including the keypad branches that never use the listener.
            if("CalculatorBack".equals(v.getTag())){
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 25;
                onKeyEventListener.onKeyEvent(event);
            } else if ("Calculator".equals(v.getTag())) {
                String s = ((Button) v).getText().toString();
                handle(s);
            } else if ("CalculatorText".equals(v.getTag())) {
                // clicks on the display are ignored
            } else if ("CalculatorHistory".equals(v.getTag())) {
                // Swaps the keypad and the history list, so exactly one of the two is visible
                // after each press.
                if (llCalculatorHistory.getVisibility() == GONE) {
                    llCalculatorHistory.setVisibility(VISIBLE);
                    llCalculator.setVisibility(GONE);
                }else {
                    llCalculatorHistory.setVisibility(GONE);
                    llCalculator.setVisibility(VISIBLE);
                }
            } else if ("AddCalculatorHistory".equals(v.getTag())) {
                addCalculatorHistory();
            } else if ("Send".equals(v.getTag())) {
                // Sends "expression=result" as text, e.g. "12+3=15". Does nothing before the first
                // result, or after the pair is saved to history, because saving clears both
                // values.
                if (!TextUtils.isEmpty(lastExpression) && !TextUtils.isEmpty(lastResult)){
                    SanDerKeyEvent event = new SanDerKeyEvent();
                    event.type = 0;
                    event.value = lastExpression+"="+lastResult;
                    onKeyEventListener.onKeyEvent(event);
                }
            } else if ("CalculatorDelete".equals(v.getTag())) {
                onDelete();
            }
        }
    }
    @Override
    public void onDelete() {
        // Works on the shown text rather than sb, because after a result sb is empty while the
        // display holds "expr=result".
        String interval = etShowText.getText().toString();
        if (interval.length()>0){
            // A displayed result is cleared as a whole rather than one character at a time, e.g.
            // "2+3=5" becomes empty.
            if (interval.contains("=")){
                sb = new StringBuilder();
                lastExpression = "";
                lastResult = "";
            }else {
                sb = new StringBuilder();
                // Drops the last character: "12+3" becomes "12+".
                sb.append(interval.substring(0,interval.length()-1)) ;
            }
            showText();
        }else {
            // With nothing shown, the delete is passed on to the listener as a type 3 event.
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 3;
            onKeyEventListener.onKeyEvent(event);
        }
    }

    private void handle(String s) {
        switch (s) {
            case "AC":
                sb = new StringBuilder();
                lastExpression = "";
                lastResult = "";
                showText();
                break;
            case "0":
                // A 0 is ignored when the current number is just "0": "0" stays "0", while
                // "0.5×1" takes it.
                String number = sb.toString().replaceAll(".*[+\\-×÷]", "");
                if ("0".equals(number)) {
                } else {
                    sb.append(s);
                    showText();
                }
                break;
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                // A digit right after % is refused: "50%" followed by "3" stays "50%".
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '%') {
                } else {
                    sb.append(s);
                    showText();
                }
                break;
            case "+":
            case "-":
            case "×":
            case "÷":
            case "%":
            case ".":
                // Operators, % and the point need a digit or % before them, so none can start the
                // expression or follow another operator. For example, "5+" followed by "×" is
                // refused, and a leading "-" cannot be typed.
                if (sb.length() > 0) {
                    char c = sb.charAt(sb.length() - 1);
                    if (((c >= '0' && c <= '9') || c == '%')
                            && !(".".equals(s) && sb.toString().replaceAll(".*[+\\-×÷]", "").contains("."))){
                        sb.append(s);
                        showText();
                    }
                }
                break;
            case "=":
                // Posts the expression as message 200001. The display is not updated here; it
                // changes when the result comes back through onCalculateResult.
                if (sb.length() > 0) {
                    lastExpression = sb.toString();
                    MsgEvent<String> msgEvent = new MsgEvent<>();
                    msgEvent.id = 200001;
                    msgEvent.t = lastExpression;
                    MsgBus.send(msgEvent);
                }
                break;
        }
    }

    /**
     * Receives the result on the main thread. showResult then empties sb again, so the next key
     * starts a new expression and an operator pressed right away is refused.
     */
    @MsgReceiver(id = 200002,threadType = MsgThread.MAIN)
    void onCalculateResult(MsgEvent<String> msg){
        lastResult = msg.t;
        sb = new StringBuilder(msg.t);
        showResult();
    }

    @MsgReceiver(id = 200003,threadType = MsgThread.MAIN)
    void onHistoryShare(MsgEvent<String> msg){
        SanDerKeyEvent event = new SanDerKeyEvent();
        event.type = 0;
        event.value = msg.t;
        onKeyEventListener.onKeyEvent(event);
    }

    /**
     * Saves the history after the row adapters (priority 0) have copied the new remarks into it.
     */
    @MsgReceiver(id = 200004,threadType = MsgThread.MAIN,priority = -1)
    void onRemarksChanged(MsgEvent<CalculatorResultBean> msg){
        Cache.getInstance().save("CalculatorHistory", JsonUtils.o2s(data));
    }

    /**
     * Puts the caret at the end and drops the font from 60 to 40 once the text is longer than 10
     * characters.
     */
    private void showText(){
        etShowText.setText(sb.toString());
        int length = etShowText.getText().length();
        etShowText.setSelection(length);
        if(length > 10){
            etShowText.setTextSize(40f);
        }else {
            etShowText.setTextSize(60f);
        }
    }

    /**
     * Shows "expression=result" from the saved pair, uses 30 as the smaller size for long text,
     * and clears sb.
     */
    private void showResult(){
        sb = new StringBuilder();
        etShowText.setText(lastExpression+"="+lastResult);
        int length = etShowText.getText().length();
        etShowText.setSelection(length);
        if(length > 10){
            etShowText.setTextSize(30f);
        }else {
            etShowText.setTextSize(60f);
        }
    }

    /**
     * True when the buffer holds any of +, -, ×, ÷ or %; digits and points alone give false.
     */
    private boolean isExpression(){
        boolean isExpression;
        String expression = sb.toString();
        isExpression = expression.contains("+");
        isExpression = isExpression || expression.contains("-");
        isExpression = isExpression || expression.contains("×");
        isExpression =  isExpression || expression.contains("÷");
        isExpression = isExpression || expression.contains("%");
        return isExpression;
    }

    /**
     * Reads the saved history list, newest date first; it is empty until something is saved.
     */
    private void initData(){
        // The "[]" default yields an empty array. Copying it into an ArrayList matters because
        // Arrays.asList is fixed-size, and addCalculatorHistory adds to this list.
        data = new ArrayList<>(Arrays.asList(JsonUtils.s2o(Cache.getInstance().read("CalculatorHistory", "[]"),
                CalculatorHistoryBean[].class)));
    }

    /**
     * Saves the current pair under today's group. Because data is kept newest date first, only the
     * first group can match today; otherwise a new group is appended and sort() moves it to the
     * front.
     */
    private void addCalculatorHistory() {
        if (!TextUtils.isEmpty(lastExpression) && !TextUtils.isEmpty(lastResult)){
            String date = DateUtils.getDate("yyyy-MM-dd");
            CalculatorHistoryBean bean = new CalculatorHistoryBean();
            CalculatorHistoryBean b;
            if (data.size()>0){
                b = data.get(0);
                if (date.equals(b.date)) {
                    bean = b;
                }else {
                    bean.date = date;
                    data.add(bean);
                }
            }else {
                bean.date = date;
                data.add(bean);
            }
            CalculatorResultBean resultBean = new CalculatorResultBean();
            // The current time in milliseconds serves as the entry id.
            resultBean.id = System.currentTimeMillis();
            resultBean.expression = lastExpression;
            resultBean.result = lastResult;
            // Inserting at index 0 keeps the newest result first within its day.
            bean.results.add(0, resultBean);
            sort();
            Cache.getInstance().save("CalculatorHistory", JsonUtils.o2s(data));
            adapter.setData(data);
            // Clearing the pair means a second save press, or Send, does nothing until "="
            // produces a new result.
            lastExpression = "";
            lastResult = "";
            Toast toast = Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Orders the groups by date, newest first. Zero-padded year-month-day strings compare
     * lexically in date order.
     */
    private void sort(){
        Collections.sort(data, new Comparator<CalculatorHistoryBean>() {
            @Override
            public int compare(CalculatorHistoryBean lhs, CalculatorHistoryBean rhs) {
                String lhsDate = lhs.date;
                String rhsDate = rhs.date;
                return rhsDate.compareTo(lhsDate);
            }
        });
    }
}
