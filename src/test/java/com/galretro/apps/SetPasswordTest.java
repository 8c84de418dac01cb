/*
 * Robolectric tests of the password setup screen. apply fills both fields and presses Apply, and
 * the tests then read the stored password through KCBUtility along with the toast shown. Equal
 * passwords are stored and the screen finishes. An empty field, a mismatch or an eleven-digit
 * entry each give a plain toast, store nothing and leave the screen open. The what's-new dialog
 * shows only on the first opening for a version.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting the password, and the what's-new dialog once per version. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final KCBUtility util = new KCBUtility();

	private Activity apply(String first, String second) {
		// A fresh activity on each call, so each bad entry is judged on its own.
		Activity activity = Robolectric.setupActivity(SetPassword.class);
		((EditText) activity.findViewById(R.id.Password1)).setText(first);
		((EditText) activity.findViewById(R.id.Password2)).setText(second);
		activity.findViewById(R.id.ApplyButton2).performClick();
		return activity;
	}

	@Test
	public void equalPasswordsAreStoredAndTheScreenEnds() {
		Activity activity = apply("4321", "4321");

		assertEquals(4321, util.getPassword(context));
		// The success toast uses a custom layout, so its text is read from R.id.toast_text instead
		// of through getTextOfLatestToast.
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("Password change successful", text.getText().toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyDifferentOrTooLongFieldStoresNothing() {
		Activity activity = apply("4321", "");
		assertEquals("Please enter both passwords", ShadowToast.getTextOfLatestToast());

		activity = apply("4321", "1234");
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

		// Eleven digits are refused; as a number, 12345678901 would not fit an int, whose maximum
		// is 2147483647.
		activity = apply("12345678901", "12345678901");
		assertEquals("Password is too long", ShadowToast.getTextOfLatestToast());

		// After all three refusals no password is stored, and the last screen stays open.
		assertFalse(util.isPasswordSet(context));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void whatsNewShowsOncePerVersion() {
		Robolectric.setupActivity(SetPassword.class);
		assertEquals(KiddieCallBlockerActivity.NEW_IN_THIS_VERSION,
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The second opening adds no dialog, so the version already shown must be remembered
		// across activity instances.
		Robolectric.setupActivity(SetPassword.class);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
