/*
 * Drives the dial pad launched as from the launcher. It covers the digit, delete and call keys
 * acting on the cdial box, the lianxi, tongxun and shezhi keys, and the gallery and restore menu
 * items. It also covers menu items 4 and 5 for the input boxes, the ad popup on window focus, and
 * the return after a call ends. Settings changed here are expected to persist into the next
 * launch.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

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
public class MydialTest {

	/**
	 * These are ten key ids in the order their digits are expected to appear: 1 through 9, then 0.
	 */
	private static final int[] DIGITS = { R.id.dialN1, R.id.dialN2, R.id.dialN3, R.id.dialN4,
			R.id.dialN5, R.id.dialN6, R.id.dialN7, R.id.dialN8, R.id.dialN9, R.id.dialN0 };

	@Test
	public void keysInsertAtTheCursorAndDeleteRemovesBeforeIt() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		EditText phone = dial.findViewById(R.id.cdial);
		for (int key : DIGITS) {
			App.click(dial, key);
		}
		assertEquals("1234567890", phone.getText().toString());

		// With the cursor at 2, pressing 5 inserts it between the 2 and the 3 and moves the cursor
		// one place right, to 3.
		phone.setSelection(2);
		App.click(dial, R.id.dialN5);
		assertEquals("12534567890", phone.getText().toString());
		assertEquals(3, phone.getSelectionStart());

		// Delete removes the character before the cursor, the 5 just typed, and steps the cursor
		// back to 2.
		App.click(dial, R.id.dle);
		assertEquals("1234567890", phone.getText().toString());
		assertEquals(2, phone.getSelectionStart());

		// At position 0 there is nothing before the cursor, so delete leaves the text unchanged.
		phone.setSelection(0);
		App.click(dial, R.id.dle);
		assertEquals("1234567890", phone.getText().toString());

		dial.findViewById(R.id.dle).performLongClick();
		assertEquals("", phone.getText().toString());
	}

	@Test
	public void callKeyCallsNumbersOfThreeOrMoreCharacters() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		App.click(dial, R.id.dialN1);
		App.click(dial, R.id.dialN2);
		App.click(dial, R.id.ctp);
		// Two characters are too short to call, so nothing starts. The third digit makes "123"
		// long enough.
		assertNull(shadowOf(dial).getNextStartedActivity());

		App.click(dial, R.id.dialN3);
		App.click(dial, R.id.ctp);
		App.assertCalls("123", shadowOf(dial).getNextStartedActivity());
	}

	@Test
	public void keysOpenTheOtherScreensAndTheDialPadComesBack() throws Exception {
		ActivityController<Mydial> controller = App.launch();
		int[] keys = { R.id.lianxi, R.id.tongxun, R.id.shezhi };
		Class<?>[] screens = { MyContact.class, Callphone.class, Myshare.class };
		for (int i = 0; i < keys.length; i++) {
			App.click(controller.get(), keys[i]);
			Intent opened = shadowOf(controller.get()).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			// This stands for coming back from each opened screen before the next key is pressed.
			controller.pause().stop().restart().start().resume();
		}
	}

	@Test
	public void pickedImageBecomesTheBackgroundUntilTheDefaultIsRestored() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		App.pickImage(dial, App.writeImage(960, 1600));
		View background = dial.findViewById(R.id.dialbackground);
		// Decoded at half size to fit 480x800.
		assertEquals(480, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());

		Mydial next = App.<Mydial>launch().get();
		background = next.findViewById(R.id.dialbackground);
		// A fresh launch reloads the saved image at the same half size: 1600 halved gives 800.
		assertEquals(800, ((BitmapDrawable) background.getBackground()).getBitmap().getHeight());

		// Menu item 3 restores the default background, and the next launch keeps it.
		shadowOf(next).clickMenuItem(3);
		assertEquals(R.drawable.hdbj1, App.background(background));
		Mydial after = App.<Mydial>launch().get();
		assertEquals(R.drawable.hdbj1, App.background(after.findViewById(R.id.dialbackground)));
	}

	@Test
	public void inputBoxesHideAndShowAndStaySo() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		// Item 4 removes the backgrounds of both boxes, and item 5 puts back hdszkj3 and hdszkj2.
		shadowOf(dial).clickMenuItem(4);
		assertNull(dial.findViewById(R.id.cdial).getBackground());
		assertNull(dial.findViewById(R.id.cdial1).getBackground());
		shadowOf(dial).clickMenuItem(5);
		assertEquals(R.drawable.hdszkj3, App.background(dial.findViewById(R.id.cdial)));
		assertEquals(R.drawable.hdszkj2, App.background(dial.findViewById(R.id.cdial1)));

		// The hidden state is saved, so a new launch starts hidden. Showing the boxes again is
		// saved as well.
		shadowOf(dial).clickMenuItem(4);
		Mydial next = App.<Mydial>launch().get();
		assertNull(next.findViewById(R.id.cdial).getBackground());
		shadowOf(next).clickMenuItem(5);
		Mydial after = App.<Mydial>launch().get();
		assertTrue(after.findViewById(R.id.cdial).getBackground() != null);
	}

	@Test
	public void adPopupShowsOnFocusAndClosesOnItsButtonOrFocusLoss() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		// Gaining window focus opens the popup. Either mybutton1 or losing focus closes it.
		dial.onWindowFocusChanged(true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(R.id.adView) instanceof com.google.ads.AdView);
		popup.getContentView().findViewById(R.id.mybutton1).performClick();
		assertFalse(popup.isShowing());

		dial.onWindowFocusChanged(true);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		dial.onWindowFocusChanged(false);
		assertFalse(popup.isShowing());
	}

	@Test
	public void endOfACallBringsTheDialPadBack() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		TelephonyManager telephony = (TelephonyManager) dial.getSystemService(Context.TELEPHONY_SERVICE);
		// An idle state with no call before it is not treated as a call ending, so nothing is
		// sent.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		App.idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		// Off-hook followed by idle is an ended call, after which the dial pad is expected to
		// start again.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		App.idle();
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Mydial.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A dial pad that is gone no longer listens for calls.
		int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		// After a dial pad is destroyed, a further ended call must not add to the broadcasts
		// counted just before.
		App.<Mydial>launch().pause().stop().destroy();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		App.idle();
		assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}
}
