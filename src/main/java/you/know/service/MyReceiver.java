/*
 * Responds to any broadcast it receives, whatever its action, by opening the Mydial activity.
 */
package you.know.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import you.know.four.Mydial;

public class MyReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intent2 = new Intent(context, Mydial.class);
		// A receiver's context is not an Activity, so Android requires NEW_TASK to start an
		// activity from it.
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If Mydial is already on top of the task, that instance is reused instead of stacking a
		// second copy.
		intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent2);
	}
}
