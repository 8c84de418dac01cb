/*
 * Robolectric tests of the Settings screen's three buttons. Change Password forwards to
 * SetPassword and ends the screen. Apply stores a wakeup timer from the sleep duration chosen in
 * the spinner and ends the screen. Buy Pro opens a dialog whose positive button starts a view
 * intent for the store page and whose negative button only closes it. The apply helper finds the
 * spinner position by its label, so tests name durations as the user sees them.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final KCBUtility util = new KCBUtility();

	@Test
	public void changePasswordOpensSetPassword() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		settings.findViewById(R.id.ChangePasswordButton).performClick();

		assertEquals(SetPassword.class.getName(),
			shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	/** Picks the label and presses Apply: the wakeup timer lies that sleep time past the press. */
	private void apply(String label, long sleepTime) {
		Settings settings = Robolectric.setupActivity(Settings.class);
		Spinner spinner = (Spinner) settings.findViewById(R.id.SleepDurationDropDown);
		int position = 0;
		// The label must be one the spinner offers, because the loop stops only on a match.
		while (!label.equals(spinner.getItemAtPosition(position).toString())) {
			position++;
		}
		spinner.setSelection(position);
		// The selection is idled through the main looper before Apply reads the choice.
		shadowOf(Looper.getMainLooper()).idle();
		// The clock is read on both sides of the press, since the stored time is the moment of the
		// press plus the duration and that moment lies between the two readings.
		long before = System.currentTimeMillis();
		settings.findViewById(R.id.ApplyButton).performClick();
		long after = System.currentTimeMillis();

		long wakeup = util.getWakeupTimer(context);
		// For "1 hour" the wakeup must fall between before + 3600000 and after + 3600000
		// milliseconds.
		assertTrue(before + sleepTime <= wakeup && wakeup <= after + sleepTime);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void appliedSleepTimeSetsTheWakeupTimerAndResetEndsIt() {
		apply("1 hour", 3600000);
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("Settings saved!", text.getText().toString());

		// With 0 as the duration, Reset Timer must store a time within the press itself, so the
		// pause ends at once.
		apply("Reset Timer", 0);
	}

	@Test
	public void buyProOffersTheStoreLinkOrCloses() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		settings.findViewById(R.id.BuyProButton).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled after the dialog click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=YOUR_PRO_APP_ID", store.getDataString());

		settings.findViewById(R.id.BuyProButton).performClick();
		offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button closes the offer and starts nothing.
		assertFalse(offer.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
