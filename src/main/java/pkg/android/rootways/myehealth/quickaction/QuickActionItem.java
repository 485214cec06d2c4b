package pkg.android.rootways.myehealth.quickaction;

/** One entry of a QuickActionPopup: the id handed to the listener and the title shown. */
public class QuickActionItem {

	/**
	 * The listener gets this id, which stays the same wherever the item sits in the menu.
	 */
	private final int actionId;
	private final String title;

	public QuickActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
