package com.garrilix.activity;

import android.view.View;

final class SearchListCloseListener implements View.OnClickListener {
	final SearchListActivity activity;

	SearchListCloseListener(SearchListActivity parent) {
		activity = parent;
	}

	public final void onClick(View view) {
		// Finishes the screen.
		activity.finish();
	}
}
