/*
 * Backs a list of nearby addresses: each row shows a 1-based index, the item's city as title, its
 * street as subtitle and its district value as the phone number, with a placeholder text when
 * street or number is null or empty. Tapping a row goes to the map through
 * AddressMapClickListener, and the dial button is wired to AddressCallClickListener only for rows
 * that have a number. Both listeners reach the package-private context field through the adapter
 * they are given.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.R;
import com.garrilix.model.LocationInfo;

import java.util.List;

public final class AddressListAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list of LocationInfo; getView casts each element, so an element of any other type fails
     * there.
     */
    private List items;

    public AddressListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is ignored, so nothing set
        // on an earlier row, such as a dial listener, carries over to this one.
        View row = LayoutInflater.from(this.context).inflate(
                R.layout.item_chat_nearby_address_attach, null);

        final LocationInfo item = (LocationInfo) this.items.get(position);
        View rowLayout = row
                .findViewById(R.id.item_find_nearby_address_rl);
        rowLayout
                .setOnClickListener(new AddressMapClickListener(this, item));

        ((TextView) row.findViewById(R.id.item_find_nearby_address_iv_index))
                .setText(String.valueOf(position + 1) + ".");

        ((TextView) row.findViewById(R.id.item_find_nearby_address_tv_title))
                .setText(item.getCity());

        TextView miSubTitle = (TextView) row
                .findViewById(R.id.item_find_nearby_address_tv_subtitle);
        String address = item.getStreet();
        if (address == null || "".equals(address)) {
            miSubTitle.setText("[暂无地址信息]");
        } else {
            miSubTitle.setText(address);
        }

        TextView miNumber = (TextView) row
                .findViewById(R.id.item_find_nearby_address_tv_from);
        String number = item.getDistrict();
        if (number == null || "".equals(number)) {
            miNumber.setText("[暂无号码]");
        } else {
            miNumber.setText(number);
        }

        // When the number is missing, the dial button keeps its layout image and is given no
        // listener here.
        if (item.getDistrict() != null && !"".equals(item.getDistrict())) {
            ImageView dialButton = (ImageView) row
                    .findViewById(R.id.item_find_nearby_address_ib);
            dialButton.setImageResource(R.drawable.item_iv_message_dail);
            dialButton.setOnClickListener(new AddressCallClickListener(this, item));
        }

        return row;
    }

}
