package com.garrilix.activity;

import android.view.animation.Animation;

import com.garrilix.util.ViewHelper;

final class LogoAnimationListener implements Animation.AnimationListener {
	final LogoActivity activity;

	LogoAnimationListener(LogoActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		ViewHelper.startActivity(activity, MainActivity.class);
		activity.finish();
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
