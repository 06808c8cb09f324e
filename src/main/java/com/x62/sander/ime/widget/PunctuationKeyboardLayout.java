/*
 * Shows a five-column grid of symbol keys split into five pages (recently used, Chinese, English,
 * math and arrows), with a radio group picking the page. The lists are filled once from the
 * constructors. onAttachedToWindow builds the grid and radio listener, then checks the second
 * radio button, whose tag selects the page shown first. Tapping a key sends its text through
 * onKeyEventListener, as type 0 for single marks or type 5 for entries tagged ...Two, and moves
 * the key to the front of the recent page.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.x62.sander.R;
import com.x62.sander.ime.adapter.PunctuationKeyAdapter;
import com.x62.sander.ime.bean.PunctuationKey;
import com.x62.sander.ime.bean.SanDerKeyEvent;

import commons.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PunctuationKeyboardLayout extends BaseKeyboardLayout {

    private RecyclerView rvPunctuationKey;

    private RadioGroup rgPunctuationRadio;

    private PunctuationKeyAdapter adapter;

    /**
     * Recently used keys, newest first. The same list object is page 0 of all, so its current
     * contents are what gets passed when page 0 is selected.
     */
    private List<PunctuationKey> lately = new ArrayList<>();
    private List<PunctuationKey> en = new ArrayList<>();
    private List<PunctuationKey> zh = new ArrayList<>();
    private List<PunctuationKey> math = new ArrayList<>();
    private List<PunctuationKey> arrow = new ArrayList<>();
    /**
     * Pages are indexed by the radio buttons' tags in the order initData adds them: 0 recent, 1
     * Chinese, 2 English, 3 math, 4 arrows.
     */
    private List<List<PunctuationKey>> all = new ArrayList<>();

    public PunctuationKeyboardLayout(Context context) {
        super(context);
        init();
    }

    public PunctuationKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PunctuationKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_punctuation_default;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        rvPunctuationKey = (RecyclerView) findViewById(R.id.rvPunctuationKey);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        rvPunctuationKey.setLayoutManager(manager);

        adapter = new PunctuationKeyAdapter(getContext());
        rvPunctuationKey.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PunctuationKey>() {
            @Override
            public void onItemClick(View view, int position, PunctuationKey punctuationKey) {
                handleKeyEvent(punctuationKey.tag, punctuationKey.text);
                // The mark moves to the front of the recently used list, which holds each text once.
                for (int i = lately.size() - 1; i >= 0; i--) {
                    // Matching is by text, so the + from the English page and the + from the math
                    // page count as one entry. Walking backwards keeps the indices valid while
                    // removing.
                    if (lately.get(i).text.equals(punctuationKey.text)) {
                        lately.remove(i);
                    }
                }
                lately.add(0, punctuationKey);
            }
        });

        rgPunctuationRadio = (RadioGroup) findViewById(R.id.rgPunctuationRadio);

        rgPunctuationRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View buttonView = group.findViewById(checkedId);
                // Each radio button's tag must parse as an integer from 0 to 4, or the lookup in
                // all fails.
                Integer index = Integer.parseInt(buttonView.getTag().toString());

                adapter.setData(all.get(index));
            }
        });

        ((RadioButton) rgPunctuationRadio.getChildAt(1)).setChecked(true);
    }

    private void handleKeyEvent(String tag, String value) {
        // Tags ending in Two send type 5, and the single-mark tags send type 0, each with the
        // key's text as value. Any other tag sends nothing.
        switch (tag) {
            case "ArrowText":
            case "EnText":
            case "MathText":
            case "ZhText": {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 0;
                event.value = value;
                onKeyEventListener.onKeyEvent(event);
                break;
            }
            case "EnTextTwo":
            case "ZhTextTwo": {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 5;
                event.value = value;
                onKeyEventListener.onKeyEvent(event);
                break;
            }

        }

    }

    /**
     * Runs from each constructor, so every instance builds its lists once. The adds below fix the
     * page order.
     */
    private void initData() {
        initEnData();
        initZhData();
        initArrowData();
        initMathData();

        all.add(lately);
        all.add(zh);
        all.add(en);
        all.add(math);
        all.add(arrow);
    }

    private void initEnData() {
        String tag = "EnText";

        String[] texts = new String[]{
                ".", ",", "?", "!",
                "@", "\"", "'", ":",
                ";", "\u2026", "+", "-",
                "*", "/", "=", "~",
                "(", ")", "[", "]",
                "{", "}", "<", ">",
                "()", "[]", "{}", "<>",
                "|", "_", "\\", "^",
                "`", "&", "#", "%",
                "$", "\u00b7",

        };

        for (String text : texts) {
            PunctuationKey key = new PunctuationKey(text, tag);
            // Entries longer than one character, such as () or <>, are retagged EnTextTwo and so
            // are sent as type 5, while . stays EnText and goes as type 0.
            if (text.length() > 1) {
                key.tag = "EnTextTwo";
            }
            en.add(key);
        }
    }

    private void initZhData() {
        String tag = "ZhText";

        String[] texts = new String[]{
                "\uff0c", "\u3002", "\uff1f", "\uff01",
                "\u3001", "\uff1a", "\uff1b", "~",
                "\u00b7", "\u2026\u2026", "\u2026", "--",
                "-", "\uffe5", "\u201C\u201D", "\u2018\u2019",
                "\uff08\uff09", "[]", "{}", "\u300a\u300b",
                "\u3008\u3009", "\u3014\u3015", "\u300e\u300f", "\u300c\u300d",
                "\u3010\u3011", "\u3016\u3017",

                "\u201c", "\u201d", "\u2018", "\u2019",
                "\uff08", "\uff09", "[", "]",
                "{", "}", "\u300a", "\u300b",
                "\u3008", "\u3009", "\u3014", "\u3015",
                "\u300e", "\u300f", "\u300c", "\u300d",
                "\u3010", "\u3011", "\u3016", "\u3017"
        };

        for (String text : texts) {
            PunctuationKey key = new PunctuationKey(text, tag);
            if (text.length() > 1) {
                // Multi-character entries found in this string, the doubled ellipsis and --, keep
                // ZhText and go out as type 0. The paired brackets and quotes become ZhTextTwo and
                // go as type 5.
                if (!"\u2026\u2026 --".contains(text)) {
                    key.tag = "ZhTextTwo";
                }
            }
            zh.add(key);
        }
    }

    private void initArrowData() {
        String tag = "ArrowText";

        String[] texts = new String[]{
                "\u2190", "\u2191", "\u2192", "\u2193",
                "\u2196", "\u2197", "\u2199", "\u2198",
                "\u2194", "\u2195"
        };

        // Every arrow is a single character and keeps the ArrowText tag, so it is sent as type 0.
        for (String text : texts) {
            PunctuationKey key = new PunctuationKey(text, tag);

            arrow.add(key);
        }
    }

    private void initMathData() {
        String tag = "MathText";

        String[] texts = new String[]{
                "+", "-", "\u00b1", "\u00d7",
                "\u00f7", "\uff1d", "\uff1c", "\uff1e",
                "%", "\u2030", "\u2031", "^",

                "\u2264", "\u2265", "\u2252", "\u2266",
                "\u2267", "\uffe5", "$", "\u221a",
                "\u2260", "\u2248", "\u2261", "\u226f",
                "\u226e", "\u224c", "\u223d", "\u2235",
                "\u2234", "\u2237", "\u2571", "\u2572",
                "\u2211", "\u03c0", "\u221d", "\u221e",

                "\u222b", "\u222e", "\u222a", "\u2229",
                "\u2286", "\u2282", "\u2287", "\u2283",
                "\u03a9", "\u2208", "\u2227", "\u2228",
                "\u221f", "\u2223", "\u22a5", "\u2016",
                "\u2220", "\u2312", "\u2299", "\u2295",

                "\u25b3", "\u03c0", "\u03a6", "\u203b",
                "\u2103", "\u00b0",

        };

        // Math marks all keep MathText and are sent as type 0, whatever their length.
        for (String text : texts) {
            PunctuationKey key = new PunctuationKey(text, tag);

            math.add(key);
        }
    }
}
