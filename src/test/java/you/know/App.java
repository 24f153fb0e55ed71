/*
 * Helpers that drive the app under Robolectric. launch and start build a screen from an intent and
 * run it until it is resumed, and follow takes the intent a screen just sent. The rest idle the
 * loopers, click views, read drawable resource ids, write PNG files, answer the gallery request
 * and check call intents.
 */
package you.know;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app's screens as Android does: from the launcher, and from the intents they send. */
final class App {

	static <T extends Activity> ActivityController<T> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is the manifest's launcher entry, so the caller's type parameter must match
		// that screen or the cast fails on use.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the screen that the given one asked for last. */
	static <T extends Activity> T follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each start can be followed
		// only once. With no intent queued it returns null and start throws.
		return App.<T>start(shadowOf(from).getNextStartedActivity()).get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume and makes the window visible, so views are ready to
		// click.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Lets background queries finish and delivers their results. */
	static void idle() {
		// The background loopers run first, so that any results they post to the main looper are
		// delivered by the final idle.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The drawable resource a view's background was made from. */
	static int background(View view) {
		// This gives 0 for a background made from a decoded bitmap, as the image tests expect.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String writeImage(int width, int height) throws Exception {
		File file = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** Picks the image at path through the screen's gallery menu item and the media provider. */
	static void pickImage(Activity screen, String path) {
		// TableProvider ignores the URI, so the content URI delivered below resolves through this
		// one-row table to the path.
		TableProvider.register("media", MediaStore.Images.Media.DATA).add(path);
		shadowOf(screen).clickMenuItem(2);
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	static void assertCalls(String number, Intent started) {
		assertEquals(Intent.ACTION_CALL, started.getAction());
		assertEquals("tel:" + number, started.getDataString());
	}
}
