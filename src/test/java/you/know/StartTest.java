/*
 * Launches the app from its launcher intent. It expects MyApplication as the application, skin 0's
 * dial background and a visible digit key, then prints the started screen and the application
 * class.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import you.know.four.MyApplication;
import you.know.four.Mydial;

/** Starts the app as the launcher does: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheDialPad() throws Exception {
		Mydial dial = App.<Mydial>launch().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(R.drawable.hdbj1, App.background(dial.findViewById(R.id.dialbackground)));
		assertEquals(View.VISIBLE, dial.findViewById(R.id.dialN1).getVisibility());
		// The names are printed so that a run from the command line shows what started.
		System.out.println("Started " + dial.getLocalClassName() + " in " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
	}
}
