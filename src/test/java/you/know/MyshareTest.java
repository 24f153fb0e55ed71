/*
 * Opens the skin screen from the dial pad's shezhi key and expects eight rows with row 0 checked.
 * It picks row 2, follows Zhongzhuan's reopen intent, and checks both the new mark and the dial
 * pad background for skin 2.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import you.know.four.Mydial;
import you.know.four.Myshare;
import you.know.four.Zhongzhuan;

@RunWith(RobolectricTestRunner.class)
public class MyshareTest {

	@Test
	public void chosenSkinIsMarkedAndDrawsTheDialPad() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		App.click(dial, R.id.shezhi);
		Myshare share = App.follow(dial);
		ListView skins = share.findViewById(R.id.skin_list);
		assertEquals(8, skins.getCount());
		assertEquals(0, skins.getCheckedItemPosition());

		// Clicking position 2 saves 2 and starts Zhongzhuan, which the next line follows.
		skins.performItemClick(null, 2, 2);
		Zhongzhuan zhongzhuan = App.follow(share);
		Intent reopen = shadowOf(zhongzhuan).getNextStartedActivity();
		// The reopen intent clears the screens above the existing skin screen, and Zhongzhuan
		// finishes itself.
		assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(zhongzhuan.isFinishing());
		Myshare reopened = App.<Myshare>start(reopen).get();
		assertEquals(2, ((ListView) reopened.findViewById(R.id.skin_list)).getCheckedItemPosition());

		Mydial next = App.<Mydial>launch().get();
		assertEquals(R.drawable.fhdialbg, App.background(next.findViewById(R.id.dialbackground)));
	}
}
