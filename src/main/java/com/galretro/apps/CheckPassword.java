/*
 * Shows a ten-key keypad when an outgoing call has been held back, and places that call once the
 * stored numeric password is keyed. onCreate reads the dialled number from the
 * "OutgoingPhoneNumber" extra and loads the password and its digit count. Each button then passes
 * its digit to processNextDigit, which beeps, updates a rolling window of recent digits and
 * compares it with the password. On a match it dials the number again with PHONE_PREFIX in front,
 * which Intercept recognises, strips and lets through.
 */
package com.galretro.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class CheckPassword extends Activity {

	private static String TAG = "ALEX";
	private static String PHONE_PREFIX = "7777777";

	String outgoingPhoneNumber = null;

	/**
	 * Holds the most recent currentPasswordLength digits as one number; currentPassword and its
	 * length are set once in onCreate, before any button can call processNextDigit.
	 */
	int lastPassword = 0;
	int currentPassword = -1;
	int currentPasswordLength = -1;
	
	List<Integer> beepSounds = new ArrayList<Integer>();

	private void processNextDigit(int nextDigit) {

		// A new player is made for each press and released from its own completion listener, so
		// quick presses can overlap without sharing one player.
		MediaPlayer mp = MediaPlayer.create(CheckPassword.this, beepSounds.get(0));
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});

		// While the window is shorter than the password a digit is appended; after that the oldest
		// is dropped. For password 1234, pressing 5,1,2,3 gives 5123, then 4 gives (5123 % 1000) *
		// 10 + 4 = 1234, a match.
		if (Integer.toString(lastPassword).length() < currentPasswordLength) {
			lastPassword = (lastPassword * 10) + nextDigit;
		} else {
			// drop the oldest digit and append the new one
			lastPassword = ((lastPassword % (int)Math.pow(10, (currentPasswordLength-1))) * 10) + nextDigit;
		}

		if (lastPassword == currentPassword) {
			// Resetting empties the window so a later digit starts fresh; the call intent is then
			// started and the activity finishes.
			lastPassword = 0;
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
			// The prefix marks the number as approved, so Intercept passes it on instead of
			// blocking it again.
			Uri uri = Uri.fromParts("tel", PHONE_PREFIX+outgoingPhoneNumber, null);
			Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callIntent);
			finish();
		}
	}
	
	private int getPassword() {
		KCBUtility util = new KCBUtility();
		if (util.isPasswordSet(getApplicationContext())) {
			return util.getPassword(getApplicationContext());
		} else {
			// With no stored password this returns 0, whose length is 1, so a single press of 0
			// matches.
			return 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		beepSounds.add(R.raw.beep00);

		Bundle extras = getIntent().getExtras();
		outgoingPhoneNumber = extras.getString("OutgoingPhoneNumber");

		currentPassword = getPassword(); 
		currentPasswordLength = Integer.toString(currentPassword).length();
		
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

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause drops the held number, so a blocked call has to be dialled again to
		// get back here.
		finish();
	}
}
