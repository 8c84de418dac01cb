/*
 * Robolectric tests of the keypad shown for a blocked call. setUp registers the beep sound with
 * the shadow media player, counts every player created, and stores password 1234 before each test.
 * Each test builds CheckPassword with the dropped number and types digits through the type helper
 * of Settings_CheckPasswordTest. It then checks the beep count, the started call intent and
 * whether the activity ends. The passing test also feeds the redialled number back through
 * InterceptTest.dial.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The keypad of a blocked call beeps and places the call again once the password is typed. */
@RunWith(RobolectricTestRunner.class)
public class CheckPasswordTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private int beeps;

	@Before
	public void setUp() {
		// The host's part: Robolectric plays only the sources that it is told of.
		ShadowMediaPlayer.addMediaInfo(
			DataSource.toDataSource("android.resource://com.galretro.apps/" + R.raw.beep00),
			new ShadowMediaPlayer.MediaInfo(100, 0));
		// Every media player created counts as one beep, so the count follows the number of keys
		// pressed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
		new KCBUtility().setPassword(context, 1234);
	}

	private Activity keypad() {
		Intent blocked = new Intent(context, CheckPassword.class);
		blocked.putExtra("OutgoingPhoneNumber", "5551234");
		return Robolectric.buildActivity(CheckPassword.class, blocked).setup().get();
	}

	@Test
	public void thePasswordPlacesTheCallAgainWithThePrefix() {
		Activity keypad = keypad();
		// The leading 9 shows that a digit typed before the password doesn't stop the match.
		Settings_CheckPasswordTest.type(keypad, "91234");

		assertEquals(5, beeps);
		Intent call = shadowOf(keypad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The redial puts 7777777 in front of the dropped number 5551234.
		assertEquals("tel:77777775551234", call.getDataString());
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(keypad.isFinishing());
		// Dialled again, the prefixed number passes the interceptor with the prefix stripped, so
		// the call doesn't land back on the keypad.
		assertEquals("5551234", InterceptTest.dial(context, call.getData().getSchemeSpecificPart()));
	}

	@Test
	public void wrongDigitsBeepAndPlaceNothing() {
		Activity keypad = keypad();
		Settings_CheckPasswordTest.type(keypad, "4321");

		assertEquals(4, beeps);
		assertNull(shadowOf(keypad).getNextStartedActivity());
		assertFalse(keypad.isFinishing());
	}
}
