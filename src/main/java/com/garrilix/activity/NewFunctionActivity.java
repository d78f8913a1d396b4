/*
 * Shows a feature-introduction page with six collapsible description panels under a custom title
 * bar. onCreate registers this activity as the click listener for six header rows and the back
 * button, and looks up the matching panels. onClick maps the clicked view id to one panel and
 * flips its visibility using that panel's own click counter; back finishes the screen. Pause and
 * resume are reported to Umeng analytics.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 新功能介绍
 */

public class NewFunctionActivity extends Activity implements OnClickListener {

	/**
	 * Panels are paired with header ids by position, not by ordinal name: thirdSection is
	 * functionDes5, fifthSection is functionDes6 and sixthSection is functionDes3.
	 */
	private LinearLayout firstSection, secondSection, thirdSection, fourthSection, fifthSection, sixthSection;
	/**
	 * One click counter per panel, each starting at 0, so a panel's first click shows it and its
	 * second click hides it.
	 */
	private int firstToggleCount = 0, secondToggleCount = 0, thirdToggleCount = 0, fourthToggleCount = 0, spareCount = 0, sixthToggleCount = 0, fifthToggleCount = 0;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.lltBack) {
			finish();
		} else if (viewId == R.id.llt_function1) {
			// Parity decides the action: count 0 shows, 1 hides, 2 shows again. The counter never
			// reads the panel's current visibility, so it assumes each panel starts hidden in the
			// layout.
			if (firstToggleCount % 2 == 0) {
				firstSection.setVisibility(View.VISIBLE);
			} else {
				firstSection.setVisibility(View.GONE);
			}
			firstToggleCount += 1;
		} else if (viewId == R.id.llt_function2) {
			if (secondToggleCount % 2 == 0) {
				secondSection.setVisibility(View.VISIBLE);
			} else {
				secondSection.setVisibility(View.GONE);
			}
			secondToggleCount += 1;
		} else if (viewId == R.id.llt_function5) {
			if (thirdToggleCount % 2 == 0) {
				thirdSection.setVisibility(View.VISIBLE);
			} else {
				thirdSection.setVisibility(View.GONE);
			}
			thirdToggleCount += 1;
		} else if (viewId == R.id.llt_function4) {
			if (fourthToggleCount % 2 == 0) {
				fourthSection.setVisibility(View.VISIBLE);
			} else {
				fourthSection.setVisibility(View.GONE);
			}
			fourthToggleCount += 1;
		} else if (viewId == R.id.llt_function6) {
			if (fifthToggleCount % 2 == 0) {
				fifthSection.setVisibility(View.VISIBLE);
			} else {
				fifthSection.setVisibility(View.GONE);
			}
			fifthToggleCount += 1;
		} else if (viewId == R.id.llt_function3) {
			if (sixthToggleCount % 2 == 0) {
				sixthSection.setVisibility(View.VISIBLE);
			} else {
				sixthSection.setVisibility(View.GONE);
			}
			sixthToggleCount += 1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout set with
		// setFeatureInt afterwards. The title-bar views lltBack, llt_nextbtn and tv_title come
		// from that title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.new_function);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.btn_title_in_subactivity);
		LinearLayout function1 = (LinearLayout) findViewById(R.id.llt_function1);
		LinearLayout function2 = (LinearLayout) findViewById(R.id.llt_function2);
		LinearLayout function5 = (LinearLayout) findViewById(R.id.llt_function5);
		LinearLayout function4 = (LinearLayout) findViewById(R.id.llt_function4);
		LinearLayout function6 = (LinearLayout) findViewById(R.id.llt_function6);
		LinearLayout function3 = (LinearLayout) findViewById(R.id.llt_function3);
		function1.setOnClickListener(this);
		function2.setOnClickListener(this);
		function5.setOnClickListener(this);
		function4.setOnClickListener(this);
		function6.setOnClickListener(this);
		function3.setOnClickListener(this);

		firstSection = (LinearLayout) findViewById(R.id.llt_functionDes1);
		secondSection = (LinearLayout) findViewById(R.id.llt_functionDes2);
		thirdSection = (LinearLayout) findViewById(R.id.llt_functionDes5);
		fourthSection = (LinearLayout) findViewById(R.id.llt_functionDes4);
		fifthSection = (LinearLayout) findViewById(R.id.llt_functionDes6);
		sixthSection = (LinearLayout) findViewById(R.id.llt_functionDes3);

		Button backButton = (Button) findViewById(R.id.lltBack);
		Button forwardButton = (Button) findViewById(R.id.llt_nextbtn);
		backButton.setOnClickListener(this);
		// The forward button is hidden and gets no listener, so back is the only active title-bar
		// button.
		forwardButton.setVisibility(View.GONE);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		String title = getResources().getString(R.string.function_introduction);
		titleTextView.setText(title);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
