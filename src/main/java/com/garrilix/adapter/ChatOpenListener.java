/*
 * Click handler for a goods row's chat area. It first looks the seller up by the item's author in
 * the adapter's dbHelper. When no record is found, it puts the item's first name into the
 * adapter's flags map and inserts a seller record built from the item's fields. It then opens
 * ChatActivity.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.activity.ChatActivity;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.ViewHelper;

/**
 * 打开聊天
 */
final class ChatOpenListener implements View.OnClickListener {

	final GoodsAdapter owner;
	private final StoreSearchItem goods;

	ChatOpenListener(GoodsAdapter goodsAdapter, StoreSearchItem goods) {
		this.owner = goodsAdapter;
		this.goods = goods;
	}

	public final void onClick(View view) {
		String author = goods.getAuthor();
		boolean isExist = owner.dbHelper.hasSellerInfo(author);//根据ID判断是联系人是否存在
		String firstName = goods.getFullName();
		if (!isExist) {//联系人信息不存在，添加联系人
			// The flags key is the first name, while the inserted record takes the full name. The
			// flag is set only when the seller was newly inserted.
			owner.flags.put(goods.getFirstName(), true);//聊天窗口中显示～～～～～
			owner.dbHelper.insertSellerInfo("0", goods.getAuthor(),goods.getCityId(), goods.getCompanyName(), firstName,
							goods.getCity(), goods.getDistance(),goods.getOpenHours(), goods.getMobile(), goods.getState(),
							goods.getVersion(), goods.getAddress(), author, goods.getProvince(), "0", "0",goods.getChannel(), goods.getRemark());
		}
		// Reached whether or not a record was inserted, so the chat screen always opens; the item
		// goes along as data, with a null photo.
		ViewHelper.startActivityWithData(owner.context,ChatActivity.class,"RandomShoppingActivity",this.goods, null);
	}
}
