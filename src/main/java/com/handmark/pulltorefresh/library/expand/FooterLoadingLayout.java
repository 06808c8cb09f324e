/*
 * Footer view for a pull-to-load list that turns each loading-layout state into visibility and
 * text changes on a progress bar, a hint label, a content block and an empty-state view. The
 * constructors look the child views up once and then put the layout in RESET. Every state change
 * first restores a base look before the superclass handles the new state, so the per-state hooks
 * such as onRefreshing only turn on what they need. The no-data state swaps the content block for
 * the empty view.
 */
package com.handmark.pulltorefresh.library.expand;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

public class FooterLoadingLayout extends LoadingLayout {
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private Context mContext;
	private View emptyView;
	private View contentView;

	public FooterLoadingLayout(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Runs after the superclass constructor, so the ids are looked up in the hierarchy it built;
	 * setState comes last because onStateChanged uses all four fields.
	 */
	private void init(Context context) {
		mContext = context;
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		emptyView = findViewById(R.id.ll_empty);
		contentView = findViewById(R.id.pull_to_load_footer_content);
		setState(State.RESET);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		View container = LayoutInflater.from(context).inflate(
				R.layout.pull_to_load_footer, null);
		return container;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public int getContentSize() {
		// Before layout getHeight returns 0; only a missing view takes the 40 dp fallback, e.g. 80
		// px at density 2.0.
		View view = findViewById(R.id.pull_to_load_footer_content);
		if (null != view) {
			return view.getHeight();
		}
		return (int) (getResources().getDisplayMetrics().density * 40);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		// Base look for every change, so a previous state's progress bar, hint or empty view does
		// not linger.
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.INVISIBLE);
		contentView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	protected void onPullToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
	    mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onReleaseToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
	    mHintView.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}
	
	@Override
	protected void onNoMoreData() {
		contentView.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pushmsg_center_no_more_msg);
		emptyView.setVisibility(View.GONE);
	}
	/**
	 * Shows the no-more-data hint with the given text.
	 * @param string hint text
	 */
	public void onNoMoreData(String string) {
		contentView.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(string);
		mHintView.setTextColor(Color.parseColor("#666666"));
		emptyView.setVisibility(View.GONE);
	}
	@Override
	protected void onNoData() {
		// After this, contentView stays hidden until the next state change or onNoMoreData.
		emptyView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}
}
