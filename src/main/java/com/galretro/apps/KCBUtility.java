/*
 * Wraps the app's single private preferences file, which holds the numeric password, the wake-up
 * time that suspends blocking, and the last version whose what's-new dialog was shown. Each getter
 * opens the file afresh and each setter commits at once, so a value written by one screen is read
 * by the next without shared state. It also builds the custom toast that the other screens and the
 * call receiver show.
 */
package com.galretro.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class KCBUtility  {
	
	private static final String TAG = "ALEX";
	
	private static String PREFERENCES_FILE = "KCB_Preferences";
	private static String PASSCODE = "passcode";
        private static String WAKEUP_TIMER = "wakeup_timer";
        private static String VERSION = "version";

	public KCBUtility() {
	}
	
	public int getPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		// -1 stands for no password, so a stored -1 makes isPasswordSet report false just as a
		// missing key does.
		return preferences.getInt(PASSCODE, -1);
	}

	public void setPassword(Context context, int password) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt(PASSCODE, password);
		preferencesEditor.commit();
	}

	public boolean isPasswordSet(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		int password = preferences.getInt(PASSCODE, -1);
		return (password != -1);
	}

        public long getWakeupTimer(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		// Defaulting to the current time makes a missing key count as already passed under
		// Intercept's <= check, so blocking is active until a duration is saved.
		return preferences.getLong(WAKEUP_TIMER, System.currentTimeMillis());
	}

  	public void setWakeupTimer(Context context, Long wakeupTime) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		// The stored value is an absolute time, now plus the duration: 60000 gives a moment one
		// minute ahead, and 0 gives the current time, ending any suspension at once.
		preferencesEditor.putLong(WAKEUP_TIMER, System.currentTimeMillis()+wakeupTime);
		preferencesEditor.commit();
	}

	public void showToast(Context context, String textValue) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.toast, null);
                
                ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
                image.setImageResource(R.drawable.ic_launcher);
                TextView text = (TextView) layout.findViewById(R.id.toast_text);
                text.setText(textValue);

                // The toast carries the inflated layout, with the launcher icon beside the given
                // text, near the bottom of the screen.
                Toast toast = new Toast(context.getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
	}

	public String getVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		// An empty default never equals THIS_VERSION, so a fresh install shows the what's-new
		// dialog on first opening SetPassword.
		return preferences.getString(VERSION, "");
	}

	public void setVersion(Context context, String version) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putString(VERSION, version);
		preferencesEditor.commit();
	}
}
