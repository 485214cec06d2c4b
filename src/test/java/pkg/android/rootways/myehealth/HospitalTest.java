/*
 * Walks through the hospital screens. HospitalTab's state and city spinners open
 * HospitalByStateActivity, whose rows show details, open a map and can be filtered by text.
 * Pulling the list down refreshes it, and scrolling to its end loads more. The last test points
 * the places request at an answer without lists, then restores the shared URL.
 */
package pkg.android.rootways.myehealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HospitalTest extends AppTestCase {

	static void frames() {
		// Advances the main looper clock by 200 ms, which runs delayed posts such as scroll and
		// refresh work that idle() leaves waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void touch(View view, int action, float y) {
		// Down time and event time are both now. The x position is fixed at 10, so only y varies
		// between events.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Opens the hospital list of Ahmedabad the way the Hospital tile's screen does. */
	static HospitalByStateActivity ahmedabad() {
		// Each spinner holds 3 entries: the "--Select State--" prompt at position 0 and two
		// choices. Position 1 is taken in both spinners.
		signIn();
		HospitalTab tab = open(HospitalTab.class);
		Spinner states = (Spinner) tab.findViewById(R.id.spn_state);
		assertEquals(3, states.getCount());
		assertEquals("--Select State--", text(states.getSelectedView(), R.id.dd));
		// The selection callback is posted, so idle() is needed before the city spinner is filled
		// and shown.
		states.setSelection(1);
		idle();
		Spinner cities = (Spinner) tab.findViewById(R.id.spn_city);
		assertEquals(View.VISIBLE, cities.getVisibility());
		assertEquals(3, cities.getCount());
		cities.setSelection(1);
		idle();
		// Choosing a city starts HospitalByStateActivity. Its intent is taken from the queue and
		// opened with the same extras.
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(HospitalByStateActivity.class.getName(), next.getComponent().getClassName());
		return open(next, HospitalByStateActivity.class);
	}

	@Test
	public void statesCitiesThenTheCitysHospitalsAndTheirSearch() {
		HospitalByStateActivity hospitals = ahmedabad();
		ListView list = (ListView) hospitals.findViewById(R.id.list);
		// The chosen city's answer holds 12 hospitals.
		assertEquals(12, list.getAdapter().getCount());
		View row = DoctorTest.row(list, 0);
		assertEquals("Name : Sunrise Hospital", text(row, R.id.txt_hname));
		assertEquals("Address : 10 Ring Road, Ahmedabad", text(row, R.id.txt_haddress));
		assertEquals("Speciality : Cardiology", text(row, R.id.txt_hspeciality));
		assertEquals("Phone No. : 079-26501000", text(row, R.id.txt_hnumber));

		click(row.findViewById(R.id.maps));
		Intent map = shadowOf(hospitals).getNextStartedActivity();
		// The address goes into a geo query URL-encoded, with spaces as %20 and the comma as %2C.
		assertEquals("geo:0,0?q=10%20Ring%20Road%2C%20Ahmedabad", map.getDataString());

		// "NEURO" and "lotus" each match one hospital despite their letter case. An empty filter
		// brings back all 12.
		type(hospitals, R.id.edt_mark_on_body, "NEURO");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Name : Green Valley Hospital", text(DoctorTest.row(list, 0), R.id.txt_hname));
		type(hospitals, R.id.edt_mark_on_body, "lotus");
		assertEquals(1, list.getAdapter().getCount());
		type(hospitals, R.id.edt_mark_on_body, "");
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void pullingDownRefreshesAndScrollingToTheEndLoadsMore() {
		HospitalByStateActivity hospitals = ahmedabad();
		ListView list = (ListView) hospitals.findViewById(R.id.list);
		// Lets the first load's delayed work settle, so the adapter read here is the final one.
		frames();
		ListAdapter refreshed = list.getAdapter();

		// A finished refresh lets the next pull refresh again.
		for (int pull = 0; pull < 2; pull++) {
			ListAdapter before = refreshed;
			// Touches at y = 10, drags to 200 and lifts at 400, a downward pull from the top of
			// the list.
			touch(list, MotionEvent.ACTION_DOWN, 10);
			touch(list, MotionEvent.ACTION_MOVE, 200);
			touch(list, MotionEvent.ACTION_UP, 400);
			frames();
			refreshed = list.getAdapter();
			// A different adapter instance shows that the list was reloaded. The count stays at
			// 12.
			assertNotSame(before, refreshed);
			assertEquals(12, refreshed.getCount());
		}

		// Selecting position 11, the last of 12, reaches the end of the list and triggers a load.
		// That load sets a new adapter with 12 rows.
		list.setSelection(11);
		frames();
		assertNotSame(refreshed, list.getAdapter());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void anEmptyStateOrCityAnswerLeavesNoStaleChoice() {
		signIn();
		// AllUrls fields are static and shared by later tests, so the original URL is restored in
		// the finally block.
		String places = AllUrls.mStringUrlAllStateList;
		try {
			HospitalTab tab = open(HospitalTab.class);
			Spinner states = (Spinner) tab.findViewById(R.id.spn_state);
			Spinner cities = (Spinner) tab.findViewById(R.id.spn_city);
			states.setSelection(1);
			idle();
			assertEquals(View.VISIBLE, cities.getVisibility());
			// From here the places request answers without a state or city list.
			AllUrls.mStringUrlAllStateList = AllUrls.mStringBaseUrl + "forgot_password.php";
			states.setSelection(2);
			idle();
			// A city answer with no list hides the city spinner and shows a toast.
			assertEquals(View.GONE, cities.getVisibility());
			assertEquals("There are no city available for this state",
					ShadowToast.getTextOfLatestToast());

			HospitalTab empty = open(HospitalTab.class);
			// A tab opened while the state answer has no list gets no state adapter at all.
			assertEquals(null, ((Spinner) empty.findViewById(R.id.spn_state)).getAdapter());
		} finally {
			AllUrls.mStringUrlAllStateList = places;
		}
	}
}
