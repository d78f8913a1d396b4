/*
 * Holds StoreSearchItem entries for a list, newest first, and binds each entry's full name and
 * city into an item_contact row. Rows are recycled through a ContactViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.model.StoreSearchItem;

import java.util.LinkedList;

public final class ContactAdapter extends BaseAdapter {
	/**
	 * Holds the views of whichever row getView bound last. It is overwritten on every call, so it
	 * only has meaning inside getView.
	 */
	ContactViewHolder holder;
	private Context context;
	private LinkedList contacts;

	public ContactAdapter(Context context) {
		this.context = context;
		this.contacts = new LinkedList();
	}

	public final StoreSearchItem getContact(int position) {
		return (StoreSearchItem) contacts.get(position);
	}

	/**
	 * Inserts at the head, so the new item shows at position 0 and every earlier item moves down
	 * one. This method does not notify the list, so the change shows only after
	 * notifyDataSetChanged.
	 */
	public final void addContactFirst(StoreSearchItem contact) {
		contacts.addFirst(contact);
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int index) {
		return getContact(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int viewId, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_contact, null);
			holder = new ContactViewHolder(this);
			holder.avatarView = (ImageView) view.findViewById(R.id.contact_avatar);
			holder.nameView = (TextView) view.findViewById(R.id.contact_item_name);
			holder.detailView = (TextView) view.findViewById(R.id.contact_item_detail);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}

		StoreSearchItem contact = getContact(viewId);
		holder.nameView.setText(contact.getFullName());
		holder.detailView.setText(contact.getCity());

		return view;
	}
}
