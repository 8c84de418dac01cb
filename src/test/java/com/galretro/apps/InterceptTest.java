/*
 * Robolectric tests of the outgoing-call interceptor. They are driven through dial, which sends
 * the ordered ACTION_NEW_OUTGOING_CALL broadcast that the system sends and reads the result data
 * left after all receivers. A plain number comes back null and starts the CheckPassword keypad
 * with a toast and vibration. A number carrying the prefix comes back without it. After KCBUtility
 * stores a wakeup timer, a plain number passes unchanged.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Outgoing calls are dropped and sent to the keypad, unless prefixed or paused. */
@RunWith(RobolectricTestRunner.class)
public class InterceptTest {

	private final Application context = RuntimeEnvironment.getApplication();

	/** Dials as Android does and returns the number that is then called, or null. */
	static String dial(Context context, String number) {
		// A one-element array lets the anonymous receiver hand its value out, since captured
		// locals must be effectively final.
		final String[] result = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		call.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// This receiver runs after all registered receivers, so getResultData gives what they
		// left: the number, a rewritten number, or null once a receiver has cleared it.
		context.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		// Ordered broadcasts are delivered on the main looper, so it must be idled before
		// result[0] is read.
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	@Test
	public void aPlainCallIsDroppedAndOpensTheKeypad() {
		assertNull(dial(context, "5551234"));

		Intent keypad = shadowOf(context).getNextStartedActivity();
		assertEquals(CheckPassword.class.getName(), keypad.getComponent().getClassName());
		assertEquals("5551234", keypad.getStringExtra("OutgoingPhoneNumber"));
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("Enter password to continue...", text.getText().toString());
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void aPrefixedCallPassesWithoutThePrefix() {
		assertEquals("5551234", dial(context, "77777775551234"));
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void whilePausedEveryCallPasses() {
		new KCBUtility().setWakeupTimer(context, 60000L);
		assertEquals("5551234", dial(context, "5551234"));
		assertNull(shadowOf(context).getNextStartedActivity());
	}
}
