package com.garrilix.activity;

import android.view.View;

final class SessionLongClickListener implements View.OnLongClickListener {
    final SessionActivity activity;

    SessionLongClickListener(SessionActivity activity){
    	this.activity=activity;
    }

    @Override
    public boolean onLongClick(View v) {
		activity.close();
		activity.finish();
		// Ends the whole process, not just this screen.
		System.exit(0);
		return true;
    }
}
