package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * The "exit" button of the no-network dialog: closes the dialog and the login screen.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	CancelClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
