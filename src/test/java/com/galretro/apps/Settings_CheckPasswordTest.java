/*
 * Robolectric tests of the keypad that guards Settings, with password 1234 stored before each
 * test. The type helper, also used by CheckPasswordTest, presses one digit button per character. A
 * correct password, even after stray digits, starts Settings and finishes the keypad; other digits
 * start nothing.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keypad in front of Settings. */
@RunWith(RobolectricTestRunner.class)
public class Settings_CheckPasswordTest {

	/**
	 * Indexed by digit value, so BUTTONS[3] is the button for 3.
	 */
	private static final int[] BUTTONS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3,
		R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };

	static void type(Activity activity, String digits) {
		for (char digit : digits.toCharArray()) {
			// digit - '0' turns '5' into 5; any non-digit character gives an index outside 0 to 9
			// and throws.
			activity.findViewById(BUTTONS[digit - '0']).performClick();
		}
	}

	@Before
	public void storePassword() {
		new KCBUtility().setPassword(RuntimeEnvironment.getApplication(), 1234);
	}

	@Test
	public void thePasswordAfterOtherDigitsOpensSettings() {
		Activity keypad = Robolectric.setupActivity(Settings_CheckPassword.class);
		type(keypad, "51234");

		assertEquals(Settings.class.getName(),
			shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
		assertTrue(keypad.isFinishing());
	}

	@Test
	public void wrongDigitsOpenNothing() {
		Activity keypad = Robolectric.setupActivity(Settings_CheckPassword.class);
		// 12354321 holds all four digits but never 1234 in a row.
		type(keypad, "12354321");

		assertNull(shadowOf(keypad).getNextStartedActivity());
		assertFalse(keypad.isFinishing());
	}
}
