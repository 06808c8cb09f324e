/*
 * Pull-down header that shows the refresh state: its hint text changes with each state callback,
 * its spinner shows only while REFRESHING, and its time line appears once a last-updated label is
 * set. LoadingLayout inflates the layout and passes each state change to the on... methods
 * overridden here.
 */
package com.handmark.pulltorefresh.library.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

/**
 * Pull-down header: a hint that follows the pull, a spinner while refreshing and the time of the
 * last update (layout pull_to_refresh_header).
 */
public class HeaderLoadingLayout extends LoadingLayout {
	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private TextView mTimeView;

	public HeaderLoadingLayout(Context context) {
		super(context);
		// These lookups work because the LoadingLayout constructor has already added the inflated
		// view as a child before this body runs.
		mContent = findViewById(R.id.pull_to_refresh_header_content);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		// Moving from the initial NONE to RESET fires onStateChanged, which hides the spinner and
		// sets the normal hint.
		setState(State.RESET);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		// Inflated without a parent; LoadingLayout supplies the layout params when it adds the
		// view.
		return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mTimeView.setVisibility(View.VISIBLE);
		// The label is inserted into the formatted last-time string, and the time line stays
		// visible from then on.
		mTimeView.setText(getContext().getString(R.string.pull_to_refresh_header_last_time, label));
	}

	@Override
	public int getContentSize() {
		// Returns 0 until the header has been laid out.
		return mContent.getHeight();
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		mProgressBar.setVisibility(curState == State.REFRESHING ? View.VISIBLE : View.GONE);
		// The spinner is updated first, then super calls the matching hint callback.
		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onPullToRefresh() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onReleaseToRefresh() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_release);
	}

	@Override
	protected void onRefreshing() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_refreshing);
	}
}
