/*
 * A TabHost that animates the outgoing and incoming tab views on each switch, choosing forward or
 * backward animations by comparing the old and new indexes. tabCount goes up with each addTab call
 * and lets a switch between the last and first tabs wrap around in the direction of travel.
 */
package com.garrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

/**
 * 带动画效果的TabHost
 */
public class TQTabHost extends TabHost {

	private boolean animationEnabled;

	// TabHost下的Tab数量
	private int tabCount;

	// 进入动画
	private Animation forwardEnterAnimation;
	private Animation backwardEnterAnimation;

	// 消退动画
	private Animation forwardExitAnimation;
	private Animation backwardExitAnimation;

	public TQTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		backwardEnterAnimation = AnimationUtils.loadAnimation(context,
				2130968581);
		backwardExitAnimation = AnimationUtils.loadAnimation(context,
				2130968582);

		forwardEnterAnimation = AnimationUtils.loadAnimation(context,
				2130968576);
		forwardExitAnimation = AnimationUtils.loadAnimation(context,
				2130968577);
		animationEnabled = true;
	}

	@Override
	public void addTab(TabHost.TabSpec tab) {
		tabCount++;
		super.addTab(tab);
	}

	@Override
	public void setCurrentTab(int index) {
		// This is read before super.setCurrentTab, so both the exit and entry animations compare
		// against the tab being left.
		final int currentTab = getCurrentTab();
		if (getCurrentView() != null) {
			// 退出动画
			if (animationEnabled) {
				// With 3 tabs, going from 2 to 0 plays forward animations and going from 0 to 2
				// plays backward ones; choosing the current tab again plays none.
				if (currentTab == tabCount - 1 && index == 0) {
					getCurrentView().startAnimation(forwardExitAnimation);
				} else
				// 从第一个切到最后一个时执行反方向动画
				if (currentTab == 0 && index == tabCount - 1) {
					getCurrentView().startAnimation(backwardExitAnimation);
				} else {
					if (index > currentTab) {
						getCurrentView().startAnimation(forwardExitAnimation);
					} else if (index < currentTab) {
						getCurrentView().startAnimation(backwardExitAnimation);
					}
				}
			}
		}
		// The exit animation starts on the old view before the switch; the entry animation below
		// runs on the view that is current afterwards.
		super.setCurrentTab(index);

		// 进入动画
		if (animationEnabled) {
			if (currentTab == tabCount - 1 && index == 0) {
				getCurrentView().startAnimation(forwardEnterAnimation);
			} else if (currentTab == 0 && index == tabCount - 1) {
				getCurrentView().startAnimation(backwardEnterAnimation);
			} else {
				if (index > currentTab) {
					getCurrentView().startAnimation(forwardEnterAnimation);
				} else if (index < currentTab) {
					getCurrentView().startAnimation(backwardEnterAnimation);
				}
			}
		}
	}

}
