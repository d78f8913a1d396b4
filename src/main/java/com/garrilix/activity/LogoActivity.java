/*
 * Splash screen that fades the logo image from 10% to full opacity over 4,000 ms, with a
 * LogoAnimationListener built on this activity receiving the animation events.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.garrilix.R;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

public class LogoActivity extends Activity {
	private KeyValueStore dataStore;

	public LogoActivity() {
		dataStore = new SystemConfigStore();
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);
		ImageView logo = (ImageView) findViewById(R.id.logo_image);
		AlphaAnimation anim = new AlphaAnimation(0.1F, 1.0F);
		anim.setDuration(4000L);
		logo.startAnimation(anim);
		// Setting the listener after startAnimation still works, because the animation only begins
		// when the view is next drawn.
		anim.setAnimationListener(new LogoAnimationListener(this));
	}

}
