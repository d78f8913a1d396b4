/*
 * Opens SellerInfoActivity for a goods item when its icon is tapped. The item is passed along
 * with, when a bitmap was cached at bind time, its bytes from BitmapUtil.toBytes.
 */
package com.garrilix.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.garrilix.activity.SellerInfoActivity;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.ViewHelper;

/**
 * 联系人详情
 */
final class SellerInfoClickListener implements View.OnClickListener {

	final GoodsAdapter owner;
	private final Bitmap bitmap;
	private final StoreSearchItem goods;

	SellerInfoClickListener(GoodsAdapter goodsAdapter, Bitmap bitmap, StoreSearchItem item) {
		this.owner = goodsAdapter;
		this.bitmap = bitmap;
		this.goods = item;
	}

	public final void onClick(View view) { 
		byte[] photo = null; 
		// With no bitmap from binding, the photo argument stays null.
		if (bitmap != null) {
			photo = BitmapUtil.toBytes(bitmap);
		}
		ViewHelper.startActivityWithData(owner.context,SellerInfoActivity.class, "RandomShoppingActivity",this.goods, photo);
	}
}
