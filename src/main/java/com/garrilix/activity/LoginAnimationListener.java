package com.garrilix.activity;

import android.view.animation.Animation;

import com.garrilix.common.AppConfig;
import com.garrilix.util.ViewHelper;

/**
 * Ends the start-up splash. A guest (mode 0) goes on to MainActivity. In mode 1 the pending
 * auto-login routes through LoginHandler; when none is running (no saved account, or it already
 * ended without leaving) the re-login screen opens.
 */
final class LoginAnimationListener implements Animation.AnimationListener {
	final LoginActivity activity;

	LoginAnimationListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// The login result may already have left this screen.
		if (activity.isFinishing()) {
			return;
		}
		if (AppConfig.selectedMode == 0) {
			ViewHelper.startActivity(activity, MainActivity.class);
			activity.finish();
		} else if (!activity.loggingIn) {
			ViewHelper.startActivity(activity, ReLoginActivity.class);
			activity.finish();
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
