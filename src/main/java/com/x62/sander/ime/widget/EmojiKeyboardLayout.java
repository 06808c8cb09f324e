/*
 * Emoji keyboard panel. The constructor fills the emoji list by splitting one string resource on
 * the literal separator "emoji". On attach, a ViewPager adapter and a page indicator are built
 * over that list. Selections come back through OnEmojiSelected and are turned into key events for
 * the listener.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.emoji.EmojiListAdapter;
import com.x62.sander.ime.emoji.EmojiPagerAdapter;
import com.x62.sander.widget.ViewPagerIndicator;

import commons.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiKeyboardLayout extends BaseKeyboardLayout implements EmojiListAdapter.OnEmojiSelectedListener {

    private ViewPager vpEmoji;
    /**
     * Filled once per instance; each attach builds a new adapter over the same list.
     */
    private List<String> emoji = new ArrayList<>();
    private ViewPagerIndicator vpEmojiIndicator;

    public EmojiKeyboardLayout(Context context) {
        super(context);
        init();
    }

    public EmojiKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_emoji;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        vpEmoji = findViewById(R.id.vpEmoji);
        vpEmojiIndicator = findViewById(R.id.vpEmojiIndicator);

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(getContext(), emoji);
        adapter.setOnEmojiSelectedListener(this);
        vpEmoji.setAdapter(adapter);

        vpEmojiIndicator.setViewPager(vpEmoji);
        // The indicator length is set to the number of emoji strings in the list.
        vpEmojiIndicator.setIndicatorLength(emoji.size());
        vpEmojiIndicator.setCurrentIndex(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(onKeyEventListener != null){
            if("EmojiBack".equals(v.getTag())){
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 14;
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }

    private void initData() {
        String emojiText = ResUtils.getString(R.string.emoji_text);
        // split drops trailing empty strings but keeps a leading empty one if the text begins with
        // the separator.
        String[] e = emojiText.split("emoji");
        emoji.addAll(Arrays.asList(e));
    }

    @Override
    public void OnEmojiSelected(String text) {
        if(!TextUtils.isEmpty(text)){
            if(onKeyEventListener != null){
                SanDerKeyEvent event = new SanDerKeyEvent();
                // A single space is sent as a type 3 event with no value. Any other non-empty text
                // goes out as a type 0 event carrying the text.
                if(" ".equals(text)){
                    event.type = 3;
                }else {
                    event.type = 0;
                    event.value = text;
                }
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }
}
