/*
 * Implements the keyboard's settings panel, whose rows either send a SanDerKeyEvent to the
 * listener held by BaseKeyboardLayout or open an Activity or menu. Taps go through
 * BaseKeyboardLayout.onClick first, then through the id checks here. While attached to a window
 * the view is registered on MsgBus, where a count message drives a small numeric badge. Picking
 * from the skin menu arrives through onItemClick, which this class receives as the dialog's
 * listener.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.SanDerActivity;

import com.x62.sander.R;
import com.x62.sander.image.pick.SkinPickActivity;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.widget.BottomMenuDialog;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import sander.suggest.SuggestFragment;

public class AllSettingKeyboardLayout extends BaseKeyboardLayout implements BottomMenuDialog.OnItemClickListener{

    /**
     * Badge that shows the count from getNotepadNumSuccess; it is looked up on attach, so it is
     * null until then.
     */
    private TextView mRedPoint;

    public AllSettingKeyboardLayout(Context context) {
        super(context);
    }

    public AllSettingKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSettingKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base constructor calls this before this subclass is fully built, which works because it
     * returns only a constant and reads no field.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_all_setting;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The badge lookup and the bus registration come after super, so the base view is already
        // attached when messages can start arriving.
        mRedPoint = (TextView) findViewById(R.id.tv_num);
        MsgBus.register(this);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on each detach, matching the register in onAttachedToWindow, so the bus
        // stops delivering to a view that is off screen.
        MsgBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The base handles tag-driven keys first; a view with both a known tag and one of these
        // ids would produce events from both.
        super.onClick(v);

        if (v.getId() == R.id.llPinYinKeyboardType) {
            // The type and value are passed through unchanged, and the listener decides what they
            // mean.
            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 2;
            keyEvent.value = "PinYinKeyboardTypeSelect";
            onKeyEventListener.onKeyEvent(keyEvent);

        } else if(v.getId() == R.id.llChangeSkin){

            List<String> itemList = new ArrayList<>();
            itemList.add(ResUtils.getString(R.string.take_picture));
            itemList.add(ResUtils.getString(R.string.select_from_gallery));
            // The list order fixes the positions onItemClick receives: take_picture is 0 and
            // select_from_gallery is 1.
            BottomMenuDialog dialog = new BottomMenuDialog(getContext(), itemList);
            dialog.setOnItemClickListener(this);
            dialog.show();

        } else if(v.getId() == R.id.llHistorySkin){

            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 2;
            keyEvent.value = "HistorySkin";
            onKeyEventListener.onKeyEvent(keyEvent);

        } else if(v.getId() == R.id.llInputSuggest){

            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 1;
            // The type-1 event is sent before the Activity starts, the same one the base sends for
            // the "Close" tag.
            onKeyEventListener.onKeyEvent(keyEvent);
            Intent intent = new Intent(getContext(), SanDerActivity.class);
            intent.putExtra("clazz", SuggestFragment.class);
            // A view's context need not be an Activity, and starting an Activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            
        } else if(v.getId() == R.id.llPersonalNotepad){

            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 20;
            onKeyEventListener.onKeyEvent(keyEvent);

        } else if(v.getId() == R.id.llSuggestResult){

            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 22;
            onKeyEventListener.onKeyEvent(keyEvent);

        } else if(v.getId() == R.id.llTeamNotepad){

            SanDerKeyEvent keyEvent = new SanDerKeyEvent();
            keyEvent.type = 26;
            onKeyEventListener.onKeyEvent(keyEvent);

        }
    }

    @Override
    public void onItemClick(int position, String text) {

        // Every menu choice first sends the type-1 event; only position 1, the gallery entry, then
        // opens SkinPickActivity, and position 0 stops after the event.
        SanDerKeyEvent keyEvent = new SanDerKeyEvent();
        keyEvent.type = 1;
        onKeyEventListener.onKeyEvent(keyEvent);

        if (position == 1){
            Intent intent = new Intent(getContext(), SkinPickActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

    }

    @MsgReceiver(id = 400831)
    void getNotepadNumSuccess(MsgEvent<Integer> event) {
        // Counts above 9 are capped in the text, so 12 shows "9+" and 3 shows "3", while 0 or a
        // negative count hides the badge.
        if(event.t > 0){
            mRedPoint.setVisibility(VISIBLE);
            if(event.t > 9){
                mRedPoint.setText("9+");
            } else {
                mRedPoint.setText("" + String.valueOf(event.t));
            }

        } else {
            mRedPoint.setVisibility(GONE);
        }
    }

}
