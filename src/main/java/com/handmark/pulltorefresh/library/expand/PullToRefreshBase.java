/*
 * Hosts a scrollable child below a header laid out just above the top edge, and reveals the header
 * by scrolling this layout to a negative scrollY. Touches pass through onInterceptTouchEvent,
 * which takes over a downward drag once the child is at its top, then onTouchEvent, which moves
 * the header by a damped amount and sets PULL_TO_REFRESH or RELEASE_TO_REFRESH. Releasing past the
 * header height starts a refresh. Pull-up loading is started from the intercept step through the
 * subclass's footer without taking over the touch. Callers end each round with
 * onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.handmark.pulltorefresh.library.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.expand.ILoadingLayout.State;

/**
 * Wraps a scrollable view T: pulling down past the header's height and releasing refreshes
 * (OnRefreshListener.onPullDownToRefresh); pulling up at the end loads more
 * (onPullUpToRefresh), shown by the footer that the subclass places. The header sits above the
 * top edge and is revealed by scrolling this layout.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger movement is divided by this before it moves the header: a 100 px drag scrolls the
	 * header 40 px.
	 */
	private static final float OFFSET_RADIO = 2.5f;
	private static final long SCROLL_DURATION = 150;

	private OnRefreshListener<T> mRefreshListener;
	private final LoadingLayout mHeaderLayout;
	private final T mRefreshableView;
	private int mHeaderHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;
	private boolean mIsHandledTouchEvent;
	/**
	 * Y of the last handled touch point; -1 until the first ACTION_DOWN.
	 */
	private float mLastMotionY = -1;
	private final int mTouchSlop;
	/**
	 * Kept apart from the header and footer states; isPullRefreshing and isPullLoading read only
	 * these.
	 */
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		// Runs inside this constructor, before subclass field initializers, so it must not rely on
		// subclass fields that have initializers.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected abstract LoadingLayout getFooterLoadingLayout();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * Opens the header and refreshes as if the user had pulled, after delayMillis.
	 */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// mHeaderHeight is read when this runs, so if no layout pass has happened yet it
				// is 0 and the header does not open.
				smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			// With the state no longer REFRESHING, resetHeaderLayout scrolls back to 0.
			resetHeaderLayout();
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			LoadingLayout footer = getFooterLoadingLayout();
			// A no-more-data or no-data state set while loading stays.
			if (footer.getState() == State.REFRESHING) {
				footer.setState(State.RESET);
			}
		}
	}

	protected void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = State.REFRESHING;
		getFooterLoadingLayout().setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The header hangs just above the top edge.
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		// A 120 px header spans -120 to 0, so scrollY -120 shows it fully and 0 hides it.
		mHeaderLayout.layout(0, -mHeaderHeight, right - left, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With both pull modes off, no touch is taken over and the child handles everything.
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				mIsHandledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - mLastMotionY;
				// mLastMotionY moves only once the slop is passed, so small moves add up: with a
				// slop of 16, moves of 10 and 10 give deltas of 10 and then 20, and the second one
				// counts. Once the header is open, any move counts.
				if (Math.abs(deltaY) > mTouchSlop || getScrollY() < 0) {
					mLastMotionY = ev.getY();
					// Intercepts when the child is at its top and either the header is already
					// open or the finger moves down.
					if (mPullRefreshEnabled && isReadyForPullDown() && (getScrollY() < 0 || deltaY > 0.5f)) {
						mIsHandledTouchEvent = true;
					} else if (mPullLoadEnabled && isReadyForPullUp() && deltaY < -0.5f
							&& (getFooterLoadingLayout().getState() == State.RESET
							|| getFooterLoadingLayout().getState() == State.NONE)) {
						// Loading starts only from an idle footer; the touch is not intercepted,
						// so the list keeps scrolling.
						startLoading();
					}
				}
				break;
			default:
				break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				// Claiming the down event only when pull refresh is possible lets later moves
				// arrive here when no child has consumed the touch.
				return mPullRefreshEnabled && isReadyForPullDown();
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - mLastMotionY;
				mLastMotionY = ev.getY();
				if (mPullRefreshEnabled && isReadyForPullDown()) {
					mIsHandledTouchEvent = true;
					// Also applied when deltaY is negative, so dragging back up closes the header.
					pullHeaderLayout(deltaY / OFFSET_RADIO);
				}
				return mIsHandledTouchEvent;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsHandledTouchEvent) {
					mIsHandledTouchEvent = false;
					if (mPullDownState == State.RELEASE_TO_REFRESH) {
						// Only a release past the header height starts a refresh; in every handled
						// case the header then settles through resetHeaderLayout.
						startRefreshing();
					}
					resetHeaderLayout();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void pullHeaderLayout(float delta) {
		// Moving up must not scroll past 0: at scrollY -10, a delta of -15 would give 5, so the
		// scroll is clamped to 0 and the state update is skipped.
		if (delta < 0 && getScrollY() - delta >= 0) {
			scrollTo(0, 0);
			return;
		}
		// A downward delta of 40 lowers scrollY by 40, revealing 40 more px of header.
		scrollBy(0, -(int) delta);
		int pulled = Math.abs(getScrollY());
		if (mHeaderHeight > 0) {
			// Fraction of the header revealed, so 60 of 120 px gives 0.5; this is skipped while
			// the height is still 0.
			mHeaderLayout.onPull(pulled / (float) mHeaderHeight);
		}
		if (!isPullRefreshing()) {
			// While refreshing, the state stays REFRESHING; otherwise, pulling 121 px with a 120
			// px header means that release will refresh.
			mPullDownState = pulled > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	private void resetHeaderLayout() {
		int pulled = Math.abs(getScrollY());
		// When refreshing and pulled beyond the header, the scroll settles at exactly the header
		// height. When refreshing with the header only partly shown, or when not refreshing, the
		// header is hidden. When refreshing at exactly the header height, the header stays where
		// it is.
		if (isPullRefreshing() && pulled > mHeaderHeight) {
			smoothScrollTo(-mHeaderHeight, SCROLL_DURATION);
		} else if (!isPullRefreshing() || pulled < mHeaderHeight) {
			smoothScrollTo(0, SCROLL_DURATION);
		}
	}

	private void smoothScrollTo(int newScrollY, long duration) {
		if (mScrollAnimator != null) {
			// Any running animation is cancelled so that two animators never drive scrollY at
			// once.
			mScrollAnimator.cancel();
		}
		// With zero duration or no distance to cover, it jumps directly without an animator.
		if (duration <= 0 || getScrollY() == newScrollY) {
			scrollTo(0, newScrollY);
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), newScrollY).setDuration(duration);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
