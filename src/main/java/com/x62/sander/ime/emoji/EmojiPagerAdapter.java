package com.x62.sander.ime.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.x62.sander.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per string of the list: the page shows that string's emoji one per cell, in a grid of
 * seven columns, and ends with the delete cell (the entry " ").
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> pages;
    private EmojiListAdapter.OnEmojiSelectedListener listener;

    public EmojiPagerAdapter(Context context, List<String> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setOnEmojiSelectedListener(EmojiListAdapter.OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.view_viewpager_emoji, container, false);
        view.setLayoutManager(new GridLayoutManager(context, 7));
        EmojiListAdapter adapter = new EmojiListAdapter(context);
        adapter.setOnEmojiSelectedListener(listener);
        adapter.setData(split(pages.get(position).trim()));
        view.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The emoji of a page, one per character (a surrogate pair counts as one), then " ".
     */
    private static List<String> split(String page) {
        List<String> emoji = new ArrayList<>();
        for (int i = 0; i < page.length(); ) {
            int end = i + Character.charCount(page.codePointAt(i));
            emoji.add(page.substring(i, end));
            i = end;
        }
        emoji.add(" ");
        return emoji;
    }
}
