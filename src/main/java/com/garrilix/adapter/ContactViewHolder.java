/*
 * Caches one contact row's child views so ContactAdapter can rebind a recycled row without new
 * lookups.
 */
package com.garrilix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	ImageView avatarView;
	TextView detailView;
	TextView nameView;
	final ContactAdapter owner;

	ContactViewHolder(ContactAdapter contactAdapter) {
		owner = contactAdapter;
	}
}
