/*
 * Holds an ordered list of ItemRecord entries and renders each as a row with an icon, title,
 * relative age, tag text and unread badge. Callers change the list through the insert, prepend,
 * remove and clear methods, none of which notifies the list view, so that is left to them. Each
 * row wires the icon to RecordDetailClickListener and the subtitle area to RecordChatClickListener
 * for taps and to RecordLongClickListener for long presses. showRecordMenu builds the dialog for
 * one row position.
 */
package com.garrilix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.R;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.FaceIds;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.ViewHelper;

import java.util.LinkedList;

public final class MessageListAdapter extends BaseAdapter {
    Context context;

    /**
     * Passed to ViewHelper.loadAvatar whenever a row's icon shows an avatar.
     */
    FairyDataStore cache;

    private FaceIds sessionHelper;

    /**
     * Raw LinkedList of ItemRecord; prependItem puts new records at the front, and itemAt casts
     * elements back.
     */
    private LinkedList items;

    public MessageListAdapter(Context c) {
        this.context = c;
        this.items = new LinkedList();
        this.cache = new FairyDataStore(c);
        this.sessionHelper = new FaceIds();
    }

    /* 显示记录的操作菜单 */
    static void showRecordMenu(MessageListAdapter adapter, int position) {
        // The chosen dialog entry is handled by DeleteRecordDialogListener, which receives both
        // the adapter and the row position.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(2131296298);
        builder.setItems(2131099655,
                new DeleteRecordDialogListener(adapter, position)).show();
    }

    public final ItemRecord removeAt(int index) {

        return (ItemRecord) this.items.remove(index);

    }

    public final void clear() {
        this.items.clear();
    }

    /**
     * inxex may equal the current size, which appends at the end; beyond that LinkedList throws
     * IndexOutOfBoundsException.
     */
    public final void insertAt(int inxex, ItemRecord msg) {
        this.items.add(inxex, msg);
    }

    public final void prependItem(ItemRecord record) {
        this.items.addFirst(record);
    }

    public final ItemRecord itemAt(int position) {
        return (ItemRecord) this.items.get(position);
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
        // Inflates a fresh row on every call and ignores convertView, so a background or
        // visibility change made for one record never leaks into another.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.item_message, null);

        LinearLayout miTitleRl = (LinearLayout) view
                .findViewById(R.id.item_message_rl_title);
        ImageView miIcon = (ImageView) miTitleRl
                .findViewById(R.id.item_message_iv);
        TextView miMsgCount = (TextView) miTitleRl
                .findViewById(R.id.item_message_tv_msg_count);
        TextView miTitle = (TextView) miTitleRl
                .findViewById(R.id.item_message_tv_title);
        TextView miSubTitle = (TextView) miTitleRl
                .findViewById(R.id.item_message_tv_subtitle);
        TextView miCount = (TextView) miTitleRl
                .findViewById(R.id.item_message_tv_count);
        LinearLayout miSubTitleRl = (LinearLayout) miTitleRl
                .findViewById(R.id.item_message_rl_subtitle);

        ItemRecord item = itemAt(position);
        String name = item.getAuthor();
        String subTitle = item.getTag();
        // getSource holds an epoch time in milliseconds as a string; a non-numeric value throws
        // NumberFormatException here.
        long time = Long.parseLong(item.getSource());
        // Age in whole seconds, bucketed by strict greater-than into 30-day months, days, hours,
        // minutes or the "just now" text: 90061 s gives 1 day, exactly 3600 s gives 60 minutes,
        // and 60 s or less gives just now.
        long compareTime = (System.currentTimeMillis() / 1000L)
                - (time / 1000L);
        String tempTime = "";
        if (compareTime > 2592000L)
            tempTime = new StringBuilder(String.valueOf(compareTime / 2592000L))
                    .append("月前").toString();
        else if (compareTime > 86400L)
            tempTime = new StringBuilder(String.valueOf(compareTime / 86400L))
                    .append("天前").toString();
        else if (compareTime > 3600L)
            tempTime = new StringBuilder(String.valueOf(compareTime / 3600L))
                    .append("小时前").toString();
        else if (compareTime > 60L)
            tempTime = new StringBuilder(String.valueOf(compareTime / 60L))
                    .append("分钟前").toString();
        else {
            tempTime = "刚刚";
        }
        String name2 = item.getNote();
        String userId = item.getSubtitle();

        // mark drives the unread badge, type picks the branch below and level picks the tag
        // styling.
        int mark = item.getIndex();
        short type = item.getHeight();
        short level = item.getLevel();

        miSubTitle.setText(tempTime);

        // Types below 100 split three ways: an empty userId leaves title and icon as inflated; the
        // current user's uin shows the note (or the tag when there is no note), a session count
        // built from type and the session icon; any other user gets tag text and an avatar.
        if (type < 100) {
            if (userId == null || "".equals(userId)) {
            } else if (userId.equals(TQFairySoftApp.commonInstance.getUin())) {
                if (name2 == null || "".equals(name2)) {
                    miTitle.setText(subTitle);
                } else {
                    miTitle.setText(name2);
                }
                miCount.setText("共与" + type + "个商家会话");
                miIcon.setImageResource(R.drawable.item_iv_message_session);
            } else {
                try {
                    // Level 1 renders the tag with emoticons, and a failure there is only logged
                    // so the row still renders; level 3 only switches the count view to the orange
                    // background.
                    if (level == 1) {
                        ViewHelper.setEmoticonText(this.context, miCount,
                                subTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (level == 3) {
                    miCount.setBackgroundResource(R.drawable.bg_orange_tag);
                }
                miTitle.setText(name);
                ViewHelper.loadAvatar(this.context, this.cache, userId, miIcon);
            }
        } else if (type == 100) {
            try {
                if (level == 1) {
                    ViewHelper.setEmoticonText(this.context, miCount,
                            subTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (level == 3) {
                miCount.setBackgroundResource(R.drawable.bg_orange_tag);
            }
            ViewHelper.loadAvatar(this.context, this.cache, userId, miIcon);

            miTitle.setText(name);
        }

        // A zero or negative count hides the badge entirely.
        if (mark > 0) {
            miMsgCount.setVisibility(View.VISIBLE);
            miMsgCount.setText(new StringBuilder(String.valueOf(mark))
                    .toString());
        } else {
            miMsgCount.setVisibility(View.GONE);
        }

        miIcon.setOnClickListener(new RecordDetailClickListener(this, type,
                item));
        miSubTitleRl.setOnClickListener(new RecordChatClickListener(this, type,
                item));

        miSubTitleRl.setOnLongClickListener(new RecordLongClickListener(this,
                position));

        return view;
    }

}
