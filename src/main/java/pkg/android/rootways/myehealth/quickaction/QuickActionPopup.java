/*
 * Builds a drop-down menu inside a PopupWindow. The constructor inflates the layout and keeps its
 * tracks container, addActionItem appends one TextView row per item, and show drops the window
 * under an anchor view. A row tap calls the item listener, then dismisses the window, which in
 * turn fires the dismiss listener.
 */
package pkg.android.rootways.myehealth.quickaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import pkg.android.rootways.myehealth.R;

/**
 * A menu that drops down under the view it is shown for, one row per QuickActionItem. A tap
 * reports the row's position and action id to the listener and closes the menu.
 */
public class QuickActionPopup {

	public interface OnActionItemClickListener {
		void onItemClick(QuickActionPopup source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final PopupWindow mWindow;
	private final LinearLayout mTracks;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/** The menu is laid out vertically, whatever orientation is passed. */
	public QuickActionPopup(Context context, int orientation) {
		mContext = context;
		View root = LayoutInflater.from(context).inflate(R.layout.popup_vertical, null);
		mTracks = (LinearLayout) root.findViewById(R.id.tracks);
		// The last argument makes the window focusable. Together with outside touches being
		// enabled, a tap outside the menu closes it.
		mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// The field is read only when the window closes, so a listener set after construction,
			// or later cleared to null, still takes effect.
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(QuickActionItem item) {
		// Read before this row is added, so positions follow insertion order: the first item gets
		// 0, the second 1.
		final int pos = mTracks.getChildCount();
		final int actionId = item.getActionId();
		// Inflated against mTracks to get its layout params but not attached; addView below
		// attaches it.
		TextView row = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.action_item_vertical, mTracks, false);
		row.setText(item.getTitle());
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickActionPopup.this, pos, actionId);
				}
				// Runs after the item listener, so the listener sees the menu still showing.
				mWindow.dismiss();
			}
		});
		mTracks.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
