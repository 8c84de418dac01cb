/*
 * Receives each new outgoing call broadcast and decides whether the call goes ahead. A number
 * carrying PHONE_PREFIX, which CheckPassword adds after a correct password, is passed on with the
 * prefix removed. Any other number is cancelled and CheckPassword is opened with it, unless the
 * wake-up time stored by Settings still lies in the future, in which case the call goes through
 * unchecked.
 */
package com.galretro.apps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

public class Intercept extends BroadcastReceiver {

	private static String TAG = "ALEX";

	private static String PHONE_PREFIX = "7777777";

	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)) {

			String phonenbr = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			// Check if sleep is still in operation
			KCBUtility util = new KCBUtility();
			Long sleepUntilTime = util.getWakeupTimer(context);
			Long now = System.currentTimeMillis();
			if (sleepUntilTime <= now) { // not sleeping
				if (phonenbr.startsWith(PHONE_PREFIX)) {
					setResultData(phonenbr.replaceFirst(PHONE_PREFIX, ""));
				} else {
					util.showToast(context, "Enter password to continue...");

					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(200);
					
					Intent intent2 = new Intent();
					intent2.setComponent(new ComponentName(context.getApplicationContext(), CheckPassword.class));
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("OutgoingPhoneNumber", phonenbr);
					context.startActivity(intent2);

					// Null result data cancels the call, so it only proceeds through
					// CheckPassword's second dial.
					setResultData(null);
				}
			} else { // sleeping
				setResultData(phonenbr.replaceFirst(PHONE_PREFIX, ""));
			}
		}
	}
}
