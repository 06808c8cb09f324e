package com.handmark.pulltorefresh.library.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.expand.ILoadingLayout.State;

/**
 * Pull-to-refresh around a BaseListView. The list's last row is a FooterLoadingLayout that shows
 * loading, no more data, or the empty view; with scroll loading on, reaching the end loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<BaseListView> implements AbsListView.OnScrollListener {
	private FooterLoadingLayout mFooterLayout;
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BaseListView createRefreshableView(Context context, AttributeSet attrs) {
		BaseListView listView = new BaseListView(context);
		mFooterLayout = new FooterLoadingLayout(context);
		listView.addFooterView(mFooterLayout, null, false);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return !getRefreshableView().canScrollVertically(1);
	}

	public void setHasMoreData(boolean hasMoreData) {
		setHasMoreData(hasMoreData, false);
	}

	/**
	 * With hideHint the end of the list is marked quietly, without the no-more-data line.
	 */
	public void setHasMoreData(boolean hasMoreData, boolean hideHint) {
		mHasMoreData = hasMoreData;
		if (!hasMoreData && !hideHint) {
			mFooterLayout.setState(State.NO_MORE_DATA);
			return;
		}
		if (mFooterLayout.getState() == State.No_DATA) {
			// Passing through NO_MORE_DATA brings the footer's content back in place of the empty view.
			mFooterLayout.setState(State.NO_MORE_DATA);
		}
		mFooterLayout.setState(State.RESET);
	}

	/**
	 * Shows the empty view in place of the list's end.
	 */
	public void setNoData() {
		mHasMoreData = false;
		mFooterLayout.setState(State.No_DATA);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && mHasMoreData
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
