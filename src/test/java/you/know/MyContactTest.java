/*
 * Registers a Phone table and opens the contacts screen from the dial pad's lianxi key. It checks
 * row 1's texts and that touching that row calls its number. It then adds a fourth row and expects
 * a second opening to list only the first three.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import you.know.four.MyContact;
import you.know.four.Mydial;

@RunWith(RobolectricTestRunner.class)
public class MyContactTest {

	private static MyContact open() throws Exception {
		Mydial dial = App.<Mydial>launch().get();
		App.click(dial, R.id.lianxi);
		return App.follow(dial);
	}

	@Test
	public void listsContactsOnceAndCallsTheOneTouched() throws Exception {
		// Phone.CONTENT_URI lies under this authority, so the screen's query reaches this table;
		// its two columns match the screen's projection.
		TableProvider contacts = TableProvider.register(ContactsContract.AUTHORITY,
				Phone.DISPLAY_NAME, Phone.NUMBER)
				.add("Ann", "5550001").add("Bo", "5550002").add("Cy", "5550003");
		MyContact screen = open();
		ListView list = screen.findViewById(R.id.contact_list);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bo", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("5550002", ((TextView) row.findViewById(R.id.number)).getText().toString());
		// Position 1 makes the screen call list.get(1), which is Bo's number.
		list.performItemClick(row, 1, 1);
		App.assertCalls("5550002", shadowOf(screen).getNextStartedActivity());

		// A second opening takes the shared list, not the provider.
		contacts.add("Di", "5550004");
		ListView again = open().findViewById(R.id.contact_list);
		assertEquals(3, again.getCount());
	}
}
