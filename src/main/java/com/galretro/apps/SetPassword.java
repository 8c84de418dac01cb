/*
 * Lets the user create or replace the numeric password. Apply requires both fields to be filled
 * and equal, parses the text as an int, stores it through KCBUtility and finishes. On creation it
 * also shows the what's-new dialog once for each app version.
 */
package com.galretro.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SetPassword extends Activity {

	private static String TAG = "ALEX";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setpassword);

		firstRunDialog(getApplicationContext());

		Button applyButton = (Button) findViewById(R.id.ApplyButton2);
		applyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText password1 = (EditText) findViewById(R.id.Password1);
				EditText password2 = (EditText) findViewById(R.id.Password2);
				// The empty check runs first, so the mismatch message only appears when both
				// fields hold text.
				if ("".equals(password1.getText().toString()) || "".equals(password2.getText().toString())) {
					Toast.makeText(SetPassword.this.getApplicationContext(), "Please enter both passwords", Toast.LENGTH_SHORT).show();
				} else if (!password1.getText().toString().equals(password2.getText().toString())) {
					Toast.makeText(SetPassword.this.getApplicationContext(), "Passwords do not match" , Toast.LENGTH_SHORT).show();
				} else {
					// Save Password
					KCBUtility util = new KCBUtility();
					// parseInt fails on values outside the int range, such as 9999999999, and on
					// any text that is not a number; the handler returns before the success toast,
					// so the screen stays open. Leading zeros are lost: "0123" is stored as 123,
					// and CheckPassword then matches on the presses 1, 2, 3.
					try {
						util.setPassword(SetPassword.this.getApplicationContext(), 
							Integer.parseInt(password1.getText().toString()));
					} catch (NumberFormatException e) {
						Toast.makeText(SetPassword.this.getApplicationContext(), "Password is too long", Toast.LENGTH_SHORT).show();
						return;
					}
					util.showToast(SetPassword.this.getApplicationContext(), "Password change successful");
					finish();
				}
			}
		});
    // End of on create
	}

	private void firstRunDialog(Context context) {
            KCBUtility util = new KCBUtility();
            // The version is saved right after showDialog, so the dialog appears only on the first
            // opening after the version changes.
            if (!KiddieCallBlockerActivity.THIS_VERSION.equals(util.getVersion(context))) {
                showDialog(KiddieCallBlockerActivity.WHATS_NEW_DIALOG);
                util.setVersion(context, KiddieCallBlockerActivity.THIS_VERSION);
            }
        }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        switch(id) {
        case KiddieCallBlockerActivity.WHATS_NEW_DIALOG:
            builder = new AlertDialog.Builder(this);
            builder.setMessage(KiddieCallBlockerActivity.NEW_IN_THIS_VERSION)
                   .setCancelable(false)
		   .setIcon(R.drawable.ic_launcher)
		   .setTitle("Baby Call Blocker")
                   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
            dialog = builder.create();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
}
