package com.garrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.StoreSearchItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 商品属性
 */
public final class GoodsAdapter extends BaseAdapter {
	Context context;
	private LinkedList items;
	private LayoutInflater inflater;
	FairyDataStore dbHelper; 
	/**
	 * Static, so one map is shared by every instance. Keys are Integer positions, so a bitmap
	 * follows the row position, not the item.
	 */
	public static Map bitmapCache = new HashMap();
	/**
	 * Filled by ChatOpenListener with the first name of items whose seller was newly inserted.
	 */
	Map flags;

	public GoodsAdapter(Context context) {
		this.flags = new HashMap();
		this.context = context;
		this.items = new LinkedList();
		this.dbHelper = new FairyDataStore(context);
		this.inflater = LayoutInflater.from(context);
	}

	private StoreSearchItem getGoods(int index) {
		return (StoreSearchItem)items.get(index);
	}

	/**
	 * Returns the new item's 0-based position; for example, the first item added gets 0. getView
	 * uses the same number as the bitmapCache key.
	 */
	public final int addGoods(StoreSearchItem goods) {
		items.addLast(goods);
		return items.size() - 1;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return getGoods(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View view, ViewGroup group) {
		// A new row is inflated on every call and the recycled view is ignored.
		View layout = inflater.inflate(R.layout.market_buy_info_listview_item,null);
		LinearLayout info = (LinearLayout) layout.findViewById(R.id.market_buy_info_listview_item_linearlayout);

		TextView distance = (TextView) info.findViewById(R.id.market_buy_info_listview_item_layout_textview_distance);
		TextView companyName = (TextView) info.findViewById(R.id.market_buy_info_listview_item_layout_textview_companyName);
		LinearLayout chatLayout = (LinearLayout) info.findViewById(R.id.market_buy_info_listview_item_chat_layout);
		ImageView versionImageView = (ImageView) info.findViewById(R.id.market_buy_info_listview_item_layout_imageview_openversion);
		ImageView iconImageView = (ImageView) info.findViewById(R.id.market_buy_info_listview_item_layout_imageview_icon);
		TextView numberTextView = (TextView) info.findViewById(R.id.market_buy_info_listview_item_layout_textview_number);
		ImageView openHoursImageView = (ImageView) info.findViewById(R.id.market_buy_info_listview_item_layout_imageview_openhours);
		
		StoreSearchItem goods = getGoods(position);
		String imageUrl = goods.getChannel();
		distance.setText(goods.getDistance());
		companyName.setText(goods.getCompanyName());
		numberTextView.setText(goods.getMobile());
		if ("22".equals(goods.getOpenHours())) { // 是22个小时
			openHoursImageView.setVisibility(ImageView.VISIBLE);
		}
		
		// The version badge shows only when the version equals "1".
		if ("1".equals(goods.getVersion())) {
			versionImageView.setVisibility(ImageView.VISIBLE);
		}
		
		// position is autoboxed to Integer to match the cache keys; a null result means no bitmap
		// has been cached for that position.
		Bitmap bitmap = (Bitmap) bitmapCache.get(position);
		if (imageUrl == null || "".equals(imageUrl) || !imageUrl.contains("http://")) {
			iconImageView.setBackgroundResource(R.drawable.utils_img_bg);
		} else {
			if (bitmap != null) {
				iconImageView.setBackgroundResource(R.drawable.listview_item_bg_normal);
				iconImageView.setImageBitmap(bitmap);
			} else {
				iconImageView.setBackgroundResource(R.drawable.utils_img_bg);
			}
		}
		// The bitmap, possibly null, is captured now; a cache entry added after binding is not
		// seen until the row is rebuilt.
		iconImageView.setOnClickListener(new SellerInfoClickListener(this,bitmap, goods));
		chatLayout.setOnClickListener(new ChatOpenListener(this, goods));
		return layout;
	} 
}
