/*
 * Builds a vertical title bar from the view_title layout and keeps references to its parts. It
 * starts hidden, and showTitleView fills every part, wires both click areas and makes it visible
 * in one call; setTitle later changes only the centre text.
 */
package com.x62.sander.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.listener.OnTitleClickListener;

/**
 * Title bar of the base screens: a status bar spacer, then left, centre and right parts and an
 * optional bottom line. It stays hidden until showTitleView is called.
 */
public class TitleView extends LinearLayout {
    /**
     * Left public so screens can resize or recolour the status bar spacer, the bar row, the centre
     * text and the right icon directly.
     */
    public View statusBar;
    public LinearLayout ll;
    public TextView tvCenter;
    public ImageView ivRight;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvRight;
    private View line;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's views inside this LinearLayout, so
        // the findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        statusBar = findViewById(R.id.title_status_bar);
        ll = (LinearLayout) findViewById(R.id.title_bar);
        ivLeft = (ImageView) findViewById(R.id.title_iv_left);
        tvLeft = (TextView) findViewById(R.id.title_tv_left);
        tvCenter = (TextView) findViewById(R.id.title_tv_center);
        ivRight = (ImageView) findViewById(R.id.title_iv_right);
        tvRight = (TextView) findViewById(R.id.title_tv_right);
        line = findViewById(R.id.title_line);
        // Hidden from construction on, so a screen that never calls showTitleView shows no bar.
        setVisibility(GONE);
    }

    /**
     * Shows the bar. A null icon or text hides that part; showLine shows the line under the bar.
     */
    public void showTitleView(Integer leftIcon, String leftText, String centerText, Integer rightIcon,
                              String rightText, final OnTitleClickListener listener, boolean showLine) {
        setIcon(ivLeft, leftIcon);
        setText(tvLeft, leftText);
        tvCenter.setText(centerText);
        setIcon(ivRight, rightIcon);
        setText(tvRight, rightText);
        line.setVisibility(showLine ? VISIBLE : GONE);
        // The listeners go on the title_left and title_right views rather than on the icon or text
        // views, so a side still answers clicks when one of its parts is hidden.
        findViewById(R.id.title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        findViewById(R.id.title_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
        setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        tvCenter.setText(title);
    }

    /**
     * icon is a drawable resource id; boxing it lets null mean no icon.
     */
    private static void setIcon(ImageView view, Integer icon) {
        if (icon == null) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(icon);
            view.setVisibility(VISIBLE);
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Only null hides the view; an empty string keeps it visible with no text.
        view.setVisibility(text == null ? GONE : VISIBLE);
    }
}
