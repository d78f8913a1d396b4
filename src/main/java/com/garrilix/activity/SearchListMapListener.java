package com.garrilix.activity;

import android.content.Intent;
import android.view.View;

final class SearchListMapListener implements View.OnClickListener {
	final SearchListActivity activity;

	SearchListMapListener(SearchListActivity parent) {
		activity = parent;
	}

	/**
	 * Opens OverMapActivity with the activity's data under "tranData".
	 */
	public final void onClick(View view) {
		Intent mapIntent = new Intent(activity,
				OverMapActivity.class);
		mapIntent.putExtra("tranData", SearchListActivity.toResultStrings(activity));
		activity.startActivity(mapIntent);
	}
}
