package com.handmark.pulltorefresh.library.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that PullToRefreshListView wraps: its refreshable view.
 */
public class BaseListView extends ListView {
	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
