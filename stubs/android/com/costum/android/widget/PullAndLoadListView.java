/*
 * Stand-in for the unpublished pull-to-refresh list library (com.costum.android.widget), see
 * PullToRefreshListView. Adds load-more: when the list is scrolled to its last row it calls its
 * load-more listener once, and again only after onLoadMoreComplete.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsLoadingMore;

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A list that fits on the screen cannot be scrolled, so it never loads more.
				if (mOnLoadMoreListener != null && !mIsLoadingMore
						&& visibleItemCount < totalItemCount
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mIsLoadingMore = true;
					mOnLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
	}
}
