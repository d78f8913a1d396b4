/*
 * Closes the random-shopping screen on click by calling finish and then the activity's onDestroy
 * itself.
 */
package com.garrilix.activity;

import android.view.View;

final class RandomShoppingCloseListener implements View.OnClickListener {
	final RandomShoppingActivity activity;
	
	RandomShoppingCloseListener(RandomShoppingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.onDestroy();
	}
}
