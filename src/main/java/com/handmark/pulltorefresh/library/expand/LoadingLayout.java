/*
 * Base state machine for the pull-to-refresh header and footer. It inflates the subclass's view as
 * its single child, stores the current State, and on each real change calls one empty hook that
 * subclasses override. The constructor calls createLoadingView before any subclass constructor
 * body runs, so that method must not use subclass fields.
 */
package com.handmark.pulltorefresh.library.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer: holds the view that createLoadingView builds and turns each
 * State change into one of the on... callbacks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
	/**
	 * Starts as NONE, so the first setState to any other state, such as RESET, fires the
	 * callbacks.
	 */
	private State mCurState = State.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(createLoadingView(context, attrs), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		// Setting the current state again is ignored, so each hook runs once per change.
		if (mCurState != state) {
			State oldState = mCurState;
			mCurState = state;
			onStateChanged(state, oldState);
		}
	}

	/**
	 * Overrides should call super to keep the hook dispatch; NONE and any unlisted state fall to
	 * default and fire no hook.
	 */
	protected void onStateChanged(State curState, State oldState) {
		switch (curState) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				onPullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				onReleaseToRefresh();
				break;
			case REFRESHING:
				onRefreshing();
				break;
			case NO_MORE_DATA:
				onNoMoreData();
				break;
			case No_DATA:
				onNoData();
				break;
			default:
				break;
		}
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}

	protected void onNoData() {
	}
}
