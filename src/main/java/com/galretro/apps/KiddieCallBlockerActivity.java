/*
 * Launcher entry point that shows nothing itself. If a password is already stored it opens
 * Settings_CheckPassword; otherwise it opens SetPassword so the first run creates one. Either way
 * it finishes at once, so it does not stay on the back stack.
 */
package com.galretro.apps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class KiddieCallBlockerActivity extends Activity {

	private static String TAG = "ALEX";

	/**
	 * SetPassword compares this with the version saved in preferences, shows the what's-new dialog
	 * whenever they differ, and then saves this value.
	 */
	protected static String THIS_VERSION = "1.3";

    /**
     * Dialog id shared with SetPassword.onCreateDialog and Settings_CheckPassword.onCreateDialog.
     */
    protected static final int WHATS_NEW_DIALOG = 1;

    /**
     * Message text for the what's-new dialog built in SetPassword.onCreateDialog.
     */
    protected static String NEW_IN_THIS_VERSION = 
    "Baby Call Blocker \n" +
    "=================\n" +
    "\n" +
	"New in this version\n" +
	"\n" +
    "* Bug fixes (thanks for pointing out SamK) \n" +
	"* Vibrate on Call Block\n" +
	"\n" +
	"In Previous Versions\n" +
	"--------------------\n" +
	"\n" +
	"V 1.2\n" +
	"\n" +
	"* Bug Fixes\n" + 
	"* Performance Adjustments\n" + 
	"* Option to upgrade to Pro :)\n" + 
	"\n" +
	"For any Feedback or Suggestions, please email the developer.\n";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set Password for the first time, otherwise ask for it before Settings
		KCBUtility util = new KCBUtility();
		if (util.isPasswordSet(getApplicationContext())) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getApplicationContext(), Settings_CheckPassword.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getApplicationContext(), SetPassword.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
}
