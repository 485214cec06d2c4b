/*
 * Stand-in for the unpublished pull-to-refresh list library (com.costum.android.widget) that
 * HospitalByStateActivity uses; none is served by a registry. A plain ListView that calls its
 * refresh listener when it is pulled down while showing its first row, and again only after
 * onRefreshComplete. Only the members the app calls are here.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in dp, the list must be pulled down before a release refreshes it. */
	private static final int PULL_DP = 60;

	private OnRefreshListener mOnRefreshListener;
	private float mDownY = -1;
	private boolean mIsRefreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		mIsRefreshing = false;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pull = PULL_DP * getResources().getDisplayMetrics().density;
			if (mDownY >= 0 && event.getY() - mDownY >= pull && atTop()
					&& mOnRefreshListener != null && !mIsRefreshing) {
				mIsRefreshing = true;
				mOnRefreshListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
