/*
 * Robolectric test of the launcher activity. launch resolves the app's launch intent, checks that
 * it targets KiddieCallBlockerActivity, builds that activity and returns the intent it started.
 * With no password stored, the launcher forwards to SetPassword; once KCBUtility stores one, it
 * forwards to the Settings keypad.
 */
package com.galretro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes to password setup, or to the password check once one is stored. */
@RunWith(RobolectricTestRunner.class)
public class KiddieCallBlockerActivityTest {

	private Intent launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent icon = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(KiddieCallBlockerActivity.class.getName(), icon.getComponent().getClassName());
		Activity launcher = Robolectric.buildActivity(KiddieCallBlockerActivity.class, icon).setup().get();
		// The launcher must end as soon as it has forwarded.
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void firstLaunchOpensSetPasswordThenLaterLaunchesTheCheck() {
		assertEquals(SetPassword.class.getName(), launch().getComponent().getClassName());

		new KCBUtility().setPassword(RuntimeEnvironment.getApplication(), 1234);
		// The same launch now routes differently only because a password is stored.
		assertEquals(Settings_CheckPassword.class.getName(), launch().getComponent().getClassName());
	}
}
