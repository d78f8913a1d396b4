/*
 * Turns a view click on the positive button into a DialogInterface callback with the dialog and
 * BUTTON_POSITIVE (-1); the dialog stays open unless that listener closes it.
 */
package com.garrilix.widget;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	private final DialogInterface.OnClickListener listener;
	private final CustomDialog dialog;
	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder builder,
			DialogInterface.OnClickListener listener, CustomDialog dialog) {
		this.builder = builder;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		listener.onClick(dialog, -1);
	}

}
