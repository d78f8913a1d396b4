/*
 * Renders a list of StoreSearchItem results with a title, subtitle, source line, count badge, two
 * flag images, an optional thumbnail and a selection checkbox. Selection lives in two adapter
 * fields shared with ResultCheckListener: checkedPositions decides each checkbox's state, and
 * checkedNames collects the first names of checked rows. Taps on the thumbnail and title area are
 * passed on as broadcasts by ResultThumbnailClickListener and ResultInfoClickListener.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.R;
import com.garrilix.model.StoreSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ResultListAdapter extends BaseAdapter {

    Context context;

    /**
     * Public and raw; callers may read it directly, and each element is cast to StoreSearchItem
     * when read.
     */
    public LinkedList items;

    /**
     * Static, so every instance of this adapter shares these position-keyed thumbnails; a new
     * adapter (a new result list) starts them empty.
     */
    public static Map thumbnails;

    /* 已经被checked的item */
    public List checkedNames;
    /**
     * Maps position to true; only presence matters, since getView tests for null and unchecking
     * removes the key.
     */
    public Map checkedPositions;

    static {
        thumbnails = new HashMap();
    }

    public ResultListAdapter(Context context) {
        this.checkedNames = new ArrayList();
        this.context = context;
        this.items = new LinkedList();
        this.checkedPositions = new HashMap();
        thumbnails.clear();
    }

    /**
     * Returns the new item's index; the first five items added start checked: adding the 5th makes
     * size 5 and marks position 4, while the 6th is not marked.
     */
    public final int addItem(StoreSearchItem searchItem) {
        this.items.addLast(searchItem);
        if (this.items.size() <= 5) /* 设置前5个item的checkbox默认是选中状态 */
            this.checkedPositions.put((this.items.size() - 1), true);
        return (this.items.size() - 1);
    }

    public final StoreSearchItem removeItem(int position) {
        return (StoreSearchItem) this.items.remove(position);
    }

    public final StoreSearchItem itemAt(int position) {
        return (StoreSearchItem) this.items.get(position);
    }

    /**
     * Inserting at the front moves every item's position up by one; checkedPositions and
     * thumbnails are keyed by position and are not updated here or in removeItem.
     */
    public final void addItemFirst(StoreSearchItem searchItem) {
        this.items.addFirst(searchItem);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is ignored, so visibility set below
        // for one item never carries over to another.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.item_result, null);

        TextView miTitle = (TextView) view
                .findViewById(R.id.item_result_tv_title);
        TextView miSubTitle = (TextView) view
                .findViewById(R.id.item_result_tv_subtitle);
        LinearLayout miTitleRl = (LinearLayout) view
                .findViewById(R.id.item_result_rl_title);
        ImageView miIcon = (ImageView) view.findViewById(R.id.item_result_iv);
        ImageView miSex = (ImageView) view
                .findViewById(R.id.item_result_iv_sex);
        TextView miFrom = (TextView) view
                .findViewById(R.id.item_result_tv_from);
        TextView miCount = (TextView) view
                .findViewById(R.id.item_result_tv_count);
        CheckBox miSubTitleCb = (CheckBox) view
                .findViewById(R.id.item_result_cb);
        ImageView miTitleV = (ImageView) view.findViewById(R.id.item_result_v);

        final StoreSearchItem item = (StoreSearchItem) this.items.get(position);

        item.getAuthor();
        String nickName = item.getFirstName();
        String distance = item.getDistance();
        miTitle.setText(distance);
        String info = item.getCompanyName();
        miSubTitle.setText(info);
        String from = item.getMobile();
        miFrom.setText(from);
        String workDay = item.getOpenHours();
        // Both checks are exact string matches: openHours "22" shows the item_result_v image, and
        // version "1" shows the sex image.
        if ("22".equals(workDay))
            miTitleV.setVisibility(View.VISIBLE);
        int count = item.getTotal();
        // A zero or negative total leaves the count view as inflated.
        if (count > 0) {
            miCount.setVisibility(View.VISIBLE);
            miCount.setText(new StringBuilder(String.valueOf(count)).toString());
        }
        String identifier = item.getVersion();
        if ("1".equals(identifier))
            miSex.setVisibility(View.VISIBLE);
        // A missing bitmap only sets the default background; a present one switches to the
        // avatar-on background and shows the bitmap.
        Bitmap thumbnail = (Bitmap) thumbnails.get(position);
        if (thumbnail != null) {
            miIcon.setBackgroundResource(R.drawable.item_iv_bg_avatar_on);
            miIcon.setImageBitmap(thumbnail);
        } else {
            miIcon.setBackgroundResource(R.drawable.item_iv_bg_default);
        }

        /* 设置checkbox的默认选中状态 */
        if (this.checkedPositions.get(position) != null) {
            miSubTitleCb.setChecked(true);
            if (!this.checkedNames.contains(nickName))
                this.checkedNames.add(nickName);
        } else {
            miSubTitleCb.setChecked(false);
        }

        miIcon.setOnClickListener(new ResultThumbnailClickListener(this, item, position));
        // The checkbox state is set before this listener is attached, so the setChecked calls
        // above trigger no ResultCheckListener.
        miSubTitleCb.setOnCheckedChangeListener(new ResultCheckListener(this,
                nickName, position));
        miTitleRl.setOnClickListener(new ResultInfoClickListener(this, item));

        return view;
    }

}
