/*
 * Exercises the call log screen against a TableProvider registered under CallLog's authority. open
 * walks there from the launched dial pad's tongxun key. row builds a fresh row through the
 * adapter, so each assertion reads that row's name, number, time text and type icon.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import you.know.four.Callphone;
import you.know.four.MyContact;
import you.know.four.Mydial;
import you.know.four.Myshare;

@RunWith(RobolectricTestRunner.class)
public class CallphoneTest {

	/**
	 * These are the columns the screen's query names; a query naming any other column fails on the
	 * table. add takes its values in this order.
	 */
	private static TableProvider callLog() {
		return TableProvider.register(CallLog.AUTHORITY, CallLog.Calls.DATE, CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls._ID);
	}

	/** Opens the call log from the dial pad's tongxun key, as the app does. */
	private static ActivityController<Callphone> open() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		App.click(dial, R.id.tongxun);
		ActivityController<Callphone> callphone = App.start(shadowOf(dial).getNextStartedActivity());
		// Idling lets rows from a query made off the main thread reach the list before it is read.
		App.idle();
		return callphone;
	}

	private static View row(Callphone callphone, int position) {
		ListView list = callphone.findViewById(R.id.call_log_list);
		// getView with no convertView inflates a new row on every call, so rows read earlier are
		// not overwritten.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEveryCallNewestFirst() throws Exception {
		// The expected times are formatted in UTC, so the default zone is fixed first.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The rows are added out of date order, so only a sort by date, newest first, gives the
		// expected list. 1700007200000 is 7200000 ms (two hours) after Ann's 1700000000000 and
		// comes first. Fay's 1699989200000 is three hours earlier than Ann's and comes last.
		callLog().add(1700000000000L, "5550001", 1, "Ann", 1)
				.add(1699989200000L, "5550006", 3, "Fay", 6)
				.add(1700007200000L, "5550003", 2, null, 3)
				.add(1699996400000L, "5550004", 2, "Dan", 4)
				.add(1700003600000L, "5550002", 3, "Bo", 2)
				.add(1699992800000L, "5550005", 1, "Eve", 5);
		Callphone callphone = open().get();
		assertTrue(TableProvider.last.isClosed());

		// The third row has no cached name and is expected to show Anonymous. Each row's time is
		// one hour before the row above it.
		String[][] expected = { { "Anonymous", "5550003", "11-15 00:13" },
				{ "Bo", "5550002", "11-14 23:13" }, { "Ann", "5550001", "11-14 22:13" },
				{ "Dan", "5550004", "11-14 21:13" }, { "Eve", "5550005", "11-14 20:13" },
				{ "Fay", "5550006", "11-14 19:13" } };
		int[] icons = { R.drawable.hdqd1, R.drawable.hdwj1, R.drawable.hdld1, R.drawable.hdqd1,
				R.drawable.hdld1, R.drawable.hdwj1 };
		ListView list = callphone.findViewById(R.id.call_log_list);
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = row(callphone, i);
			assertEquals(expected[i][0], text(row, R.id.name));
			assertEquals(expected[i][1], text(row, R.id.number));
			assertEquals(expected[i][2], text(row, R.id.time));
			assertEquals(icons[i], App.background(row.findViewById(R.id.call_type)));
		}
	}

	@Test
	public void emptyCallLogLeavesTheListEmpty() throws Exception {
		callLog();
		ListAdapter adapter = ((ListView) open().get().findViewById(R.id.call_log_list)).getAdapter();
		// Either no adapter or one with no rows is accepted, but the cursor must still be closed.
		assertTrue(adapter == null || adapter.getCount() == 0);
		assertTrue(TableProvider.last.isClosed());
	}

	@Test
	public void eachSkinDrawsItsOwnBackgroundsAndIcons() throws Exception {
		int[] dial = { R.drawable.hdbj1, R.drawable.wsdialbg, R.drawable.fhdialbg, R.drawable.cbbj1,
				R.drawable.sddialbg, R.drawable.slbj1, R.drawable.xsbj1, R.drawable.yzbj1 };
		int[] phone = { R.drawable.hdbj3, R.drawable.wsphonebg, R.drawable.fhphonebg,
				R.drawable.cbbj3, R.drawable.sdphonebg, R.drawable.slbj3, R.drawable.xsbj3,
				R.drawable.yzbj3 };
		// Incoming, outgoing and missed, in the order of the rows below.
		int[][] icons = { { R.drawable.hdld1, R.drawable.hdqd1, R.drawable.hdwj1 },
				{ R.drawable.wsld1, R.drawable.wsqd1, R.drawable.wswj1 },
				{ R.drawable.fhld, R.drawable.fhqd, R.drawable.fhwj },
				{ R.drawable.cbld, R.drawable.cbqd1, R.drawable.cbwj1 },
				{ R.drawable.sdld, R.drawable.sdqd, R.drawable.sdwj },
				{ R.drawable.slld, R.drawable.slqd, R.drawable.slwj },
				{ R.drawable.xsld, R.drawable.xsqd, R.drawable.xswj },
				{ R.drawable.yzld1, R.drawable.yzqd1, R.drawable.yzwj1 } };
		// Dates 3000, 2000 and 1000 put the incoming, outgoing and missed calls in rows 0, 1 and
		// 2. The dates are stored as text, and equal digit counts keep text order the same as
		// number order.
		callLog().add(3000L, "5550001", 1, "Ann", 1).add(2000L, "5550002", 2, "Bo", 2)
				.add(1000L, "5550003", 3, "Cy", 3);
		for (int skin = 0; skin < 8; skin++) {
			// This is the same preference file and key that Myshare writes, set before each launch
			// so that both screens start with that skin.
			RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Pref", Context.MODE_PRIVATE)
					.edit().putInt("Shared", skin).commit();
			Mydial mydial = App.<Mydial>launch().get();
			assertEquals(dial[skin], App.background(mydial.findViewById(R.id.dialbackground)));
			Callphone callphone = open().get();
			assertEquals(phone[skin], App.background(callphone.findViewById(R.id.phonebackground)));
			for (int type = 0; type < 3; type++) {
				assertEquals(icons[skin][type],
						App.background(row(callphone, type).findViewById(R.id.call_type)));
			}
		}
	}

	@Test
	public void rowCallButtonCallsItsNumber() throws Exception {
		callLog().add(2000L, "5550001", 1, "Ann", 1).add(1000L, "5550002", 2, "Bo", 2);
		Callphone callphone = open().get();
		// Rows are newest first, so row 1 is Bo's, dated 1000.
		row(callphone, 1).findViewById(R.id.call_btn).performClick();
		App.assertCalls("5550002", shadowOf(callphone).getNextStartedActivity());
	}

	@Test
	public void keysOpenTheOtherScreensAndTheCallLogComesBack() throws Exception {
		callLog();
		ActivityController<Callphone> controller = open();
		int[] keys = { R.id.lianxi, R.id.dianhua, R.id.shezhi };
		Class<?>[] screens = { MyContact.class, Mydial.class, Myshare.class };
		for (int i = 0; i < keys.length; i++) {
			App.click(controller.get(), keys[i]);
			assertEquals(screens[i].getName(), shadowOf(controller.get()).getNextStartedActivity()
					.getComponent().getClassName());
			// These lifecycle steps stand for coming back from the opened screen, so the next key
			// is clicked on a resumed call log.
			controller.pause().stop().restart().start().resume();
		}
	}

	@Test
	public void pickedImageIsTheBackgroundUntilRestoredOrGone() throws Exception {
		callLog();
		Callphone callphone = open().get();
		String image = App.writeImage(480, 800);
		App.pickImage(callphone, image);
		View background = callphone.findViewById(R.id.phonebackground);
		assertTrue(background.getBackground() instanceof BitmapDrawable);
		// A background decoded from the picked file has no resource id, so this reads 0.
		assertEquals(0, App.background(background));

		// A new opening shows the same image, so the pick outlives the screen that made it.
		Callphone next = open().get();
		background = next.findViewById(R.id.phonebackground);
		assertEquals(480, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());
		// Menu item 3 puts back skin 0's default background at once and for later openings.
		shadowOf(next).clickMenuItem(3);
		assertEquals(R.drawable.hdbj3, App.background(background));
		assertEquals(R.drawable.hdbj3, App.background(open().get().findViewById(R.id.phonebackground)));

		App.pickImage(next, image);
		// Once the picked file is deleted, the next opening is expected to fall back to the
		// default background.
		new File(image).delete();
		assertEquals(R.drawable.hdbj3, App.background(open().get().findViewById(R.id.phonebackground)));
	}
}
