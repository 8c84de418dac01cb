/*
 * Settings screen with three actions: changing the password through SetPassword, picking a period
 * during which call blocking is suspended, and showing an upgrade offer. The spinner listener
 * keeps the chosen label in selectedItem. Apply turns that label into milliseconds and passes it
 * to KCBUtility.setWakeupTimer, which stores the current time plus that period. Intercept lets
 * outgoing calls through without a password until that moment passes.
 */
package com.galretro.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class Settings extends Activity {

	private static String TAG = "ALEX";
	private static String WHY_UPGRADE = 
		"\n" +
		"Whats there in Pro?\n" +
		"-------------------\n" +
		"Extra Features:\n" +
		"\n" +
		"* Disable Baby Call Blocker using a scheduler (Ex. Calls NOT blocked during work hours)\n" +
		"* No ADS :)\n" +
		"\n" +
		"Show your support for Baby Call Blocker, Buy Pro!!\n" + 
		"\n";

	/**
	 * Last label chosen in the spinner; Apply reads it.
	 */
	Object selectedItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		Button changePassword = (Button) findViewById(R.id.ChangePasswordButton);
		changePassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(Settings.this.getApplicationContext(), SetPassword.class));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// Finishing after the launch means Back from SetPassword does not return to this
				// screen.
				finish();
			}
		});

		Spinner sleepDuration = (Spinner) findViewById(R.id.SleepDurationDropDown);
		// The labels come from the SleepDurationList resource and Apply matches them by exact
		// text, so renaming an entry there needs the same change in Apply.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
			this.getApplicationContext(), R.array.SleepDurationList, 
			android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sleepDuration.setAdapter(adapter);
		sleepDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				selectedItem = parent.getItemAtPosition(pos);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				selectedItem = null;
			}
		});

		Button applyButton = (Button) findViewById(R.id.ApplyButton);
		applyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save Sleep Duration
				long sleepTime = 0;
				// Each duration is its length in minutes times 60000; for example "3 hours" is 180
				// × 60000 = 10800000. A label not listed here leaves 0, the same as "Reset Timer",
				// which stores the current time and so ends any suspension at once.
				if ("1 minute".equals(selectedItem.toString())) {
					sleepTime = 60000;
				} else if ("5 minutes".equals(selectedItem.toString())) {
					sleepTime = 300000;
				} else if ("10 minutes".equals(selectedItem.toString())) {
					sleepTime = 600000;
				} else if ("30 minutes".equals(selectedItem.toString())) {
					sleepTime = 1800000;
				} else if ("1 hour".equals(selectedItem.toString())) {
					sleepTime = 3600000;
				} else if ("3 hours".equals(selectedItem.toString())) {
					sleepTime = 10800000;
				} else if ("6 hours".equals(selectedItem.toString())) {
					sleepTime = 21600000;
				} else if ("12 hours".equals(selectedItem.toString())) {
					sleepTime = 43200000;
				} else if ("1 day".equals(selectedItem.toString())) {
					sleepTime = 86400000;
				} else if ("5 days".equals(selectedItem.toString())) {
					sleepTime = 432000000;
				} else if ("Reset Timer".equals(selectedItem.toString())) {
					sleepTime = 0;
				}

				KCBUtility util = new KCBUtility();
				util.setWakeupTimer(Settings.this.getApplicationContext(), sleepTime);
				util.showToast(Settings.this.getApplicationContext(), "Settings saved!");
				finish();
			}
		});

		Button buyProButton = (Button) findViewById(R.id.BuyProButton);
		// The dialog is built on the activity itself, because an application context has no window
		// to show it on.
		final Context settings = this;
		buyProButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(settings);
				builder.setMessage(WHY_UPGRADE)
				       .setCancelable(false)
				       .setIcon(R.drawable.ic_launcher)
				       .setTitle("Baby Call Blocker")
				       .setPositiveButton("Sure, why not", new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Opens the store listing in whichever installed app handles the link.
							intent.setData(Uri.parse("http://market.android.com/details?id=YOUR_PRO_APP_ID"));
							settings.startActivity(intent);
				       }
				})
				.setNegativeButton("No thanks, maybe later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Finishing whenever state is saved, for example when another app comes to the front,
		// closes this screen instead of leaving it open in the background.
		finish();
	}
}
