package com.garrilix.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app: its label, its package name (the caption) and its icon.
 */
public class LabeledIcon {

	private String label;
	private String caption;
	private Drawable icon;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
