package com.garrilix.activity;

import android.view.View;

final class RoutePlanClickListener implements View.OnClickListener {
	final RoutePlanActivity activity;

	RoutePlanClickListener(RoutePlanActivity parent) {
		activity = parent;
	}

	/**
	 * Hands the clicked view to the activity's planRoute.
	 */
	public final void onClick(View view) {
		activity.planRoute(view);
	}
}
