package com.handmark.pulltorefresh.library.expand;

public interface ILoadingLayout {
	/**
	 * Stages of a loading layout; NO_MORE_DATA and No_DATA cover the end-of-list and empty cases.
	 */
	public static enum State {
		NONE,
		/**
		 * Reset
		 */
		RESET,

		/**
		 * Pulled, but not far enough to refresh when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * Pulled far enough to refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * Currently refreshing.
		 */
		REFRESHING,
		
		/**
		 * 禁用
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA,
		/**
		 * 没有数据
		 */
		No_DATA
	}

	public void onPull(float scaleOfLayout);
	public State getState();
	public void setState(State state);
	public int getContentSize();
}
