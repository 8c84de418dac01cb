/*
 * Guards the Settings screen behind a numeric password typed on ten digit buttons. On creation it
 * may show a one-time "what's new" dialog, reads the stored password through KCBUtility, and wires
 * each button to processNextDigit. That method keeps only the most recent digits, as many as the
 * password has, and opens Settings once they equal the stored value.
 */
package com.galretro.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Settings_CheckPassword extends Activity {

	private static String TAG = "ALEX";
	/**
	 * Digits entered so far, kept as a number; reset to 0 after a match.
	 */
	int lastPassword = 0;
	/**
	 * Stays -1 when no password is stored, as getPassword returns.
	 */
	int currentPassword = -1;
	/**
	 * Counted from the decimal text of currentPassword, so -1 gives 2.
	 */
	int currentPasswordLength = -1;
	
	/**
	 * Keeps a sliding window of the last currentPasswordLength digits, so the password matches
	 * wherever it ends in a longer run. Example with password 1234: typing 9,1,2,3 builds 9123;
	 * then 4 gives 9123 % 1000 * 10 + 4 = 1234, a match.
	 */
	private void processNextDigit(int digit) {
		if (Integer.toString(lastPassword).length() < currentPasswordLength)
			// We have not yet reached the length of the password!
			lastPassword = lastPassword * 10 + digit;
		else {
			// There's already a suffix of length currentLength of the password!
			lastPassword = lastPassword % (int) Math.pow(10, currentPasswordLength-1) * 10 + digit;
		}
		if (lastPassword == currentPassword) {
			// Password entered!
			lastPassword = 0;
			// Starts Settings, and finish removes this keypad so going back does not return to it.
			Intent i = new Intent();
			i.setComponent(new ComponentName(this.getApplicationContext(), Settings.class));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
			finish();
			}
		}
	
	/**
	 * Returns the stored password, or -1 when KCBUtility reports none is set.
	 */
	private int getPassword() {
		int result = -1;
		KCBUtility k = new KCBUtility();
		if (k.isPasswordSet(getApplicationContext())) {
			result = k.getPassword(getApplicationContext());
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_checkpassword);
		
		// showDialog(WHATS_NEW_DIALOG) is handled by onCreateDialog below.
		firstRunDialog(this.getApplicationContext());
		// The length must be computed after the password is read, since processNextDigit depends
		// on both.
		currentPassword = getPassword();
		currentPasswordLength = Integer.toString(currentPassword).length();
		// Replaces the layout set at 53; the findViewById calls below search this one.
		setContentView(R.layout.checkpassword);
		Button button0 = (Button) findViewById(R.id.button0);
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button4 = (Button) findViewById(R.id.button4);
		Button button5 = (Button) findViewById(R.id.button5);
		Button button6 = (Button) findViewById(R.id.button6);
		Button button7 = (Button) findViewById(R.id.button7);
		Button button8 = (Button) findViewById(R.id.button8);
		Button button9 = (Button) findViewById(R.id.button9);
		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(0);
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(1);
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(2);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(3);
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(4);
			}
		});
		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(5);
			}
		});
		button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(6);
			}
		});
		button7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(7);
			}
		});
		button8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(8);
			}
		});
		button9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				processNextDigit(9);
			}
		});
	}
	
	private void firstRunDialog(Context c) {
		// Find the current version that is running now.
		// If this is different from the version that is presently
		// written to the preferences, then this is the version that
		// was upgraded. Write this version to the preferences and show
		// the "Whats new" dialog box.
		KCBUtility k = new KCBUtility();
		// Compares the stored version with the running one, so the dialog appears only on the
		// first start after the version changes.
		String currentVersion = k.getVersion(c);
		if (!KiddieCallBlockerActivity.THIS_VERSION.equals(currentVersion)) {
			showDialog(KiddieCallBlockerActivity.WHATS_NEW_DIALOG);
			// Storing the new version after asking for the dialog keeps it from showing again on
			// later starts.
			k.setVersion(c, KiddieCallBlockerActivity.THIS_VERSION);
		}
	}
	
	
	@Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alert;
        // Only WHATS_NEW_DIALOG builds a dialog; any other id gets null.
        switch(id) {
        case KiddieCallBlockerActivity.WHATS_NEW_DIALOG:
            AlertDialog.Builder builder;
        	builder = new AlertDialog.Builder(this);
            // With setCancelable(false) the dialog ignores the back key, so only the OK button
            // closes it.
            builder.setMessage(KiddieCallBlockerActivity.NEW_IN_THIS_VERSION)
                   .setCancelable(false)
           	       .setIcon(R.drawable.ic_launcher)
        	       .setTitle("Baby Call Blocker")
                   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                   });
        	alert = builder.create();
        	break;
        default:
        	alert = null;
        }
        return alert;
        
}

}
