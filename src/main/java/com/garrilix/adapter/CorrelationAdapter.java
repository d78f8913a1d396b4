/*
 * List adapter for correlation rows built from store search items; each row has a checkbox. The
 * checkedStates map is keyed by row position and shared with CheckedChangeListener, which updates
 * it on toggles. getView reads the map to set each checkbox and rebroadcasts a checked row's first
 * name. Taps on the head image and on the row layout go to HeadClickListener and
 * InfoClickListener, which broadcast the item under the same action.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BroadcastHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 联系人属性
 */
public final class CorrelationAdapter extends BaseAdapter { 
	private LinkedList items; 
	private FairyDataStore dbHelper;
	Context context; 
	/**
	 * Keys are Integer row positions. Only presence is tested: true is stored when a row is
	 * checked, and the key is removed when it is unchecked.
	 */
	public Map checkedStates;
	
	
	public CorrelationAdapter(Context context) {
		super();
		this.context = context;
		this.items = new LinkedList();
		this.checkedStates =  new HashMap();
		this.dbHelper = new FairyDataStore(context);
	}

	/**
	 * Empties only the items; entries in checkedStates stay, so they apply to whichever items
	 * later fill those positions.
	 */
	public final void clear() {
		items.clear();
	}

	/**
	 * Pre-checks the first five items added. After addLast, size-1 is the new item's position, so
	 * positions 0 to 4 get an entry; the sixth item, at position 5, does not.
	 */
	public final void addGoods(StoreSearchItem goods) {
		items.addLast(goods);
		if(items.size() <=5){
			checkedStates.put((items.size()-1), true);

		}
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return (StoreSearchItem) items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View view, ViewGroup group) {
		// A new row is inflated on every call and the recycled view is ignored, so listeners and
		// state are always set on a fresh row.
		View row = LayoutInflater.from(context).inflate(R.layout.correlationlist, null);
		TextView distanceText = (TextView) row.findViewById(2131493388);
		TextView companyName = (TextView) row.findViewById(R.id.companyNameText);
		LinearLayout correlationListLayout = (LinearLayout) row.findViewById(R.id.correlationListLayout);
		ImageView headImage = (ImageView) row.findViewById(R.id.correlationHeadImage);
		TextView companyTel = (TextView) row.findViewById(R.id.companyTelText);
		TextView correlationNumber = (TextView) row.findViewById(R.id.correlationNumber);
		CheckBox correlationSeclect = (CheckBox) row.findViewById(R.id.correlationCheckBox);
		ImageView openHours = (ImageView) row.findViewById(R.id.correlationListOpenHours);
		
		StoreSearchItem goods = (StoreSearchItem) items.get(position);
		goods.getAuthor();
		String firstName = goods.getFirstName();
		distanceText.setText(goods.getDistance());
		companyName.setText(goods.getCompanyName());
		companyTel.setText(goods.getMobile());
		// The badge is shown only when open hours equal "22"; otherwise the layout's default
		// visibility stays, as it does for the count when the total is zero or less.
		if("22".equals(goods.getOpenHours())){//是22个小时
			openHours.setVisibility(ImageView.VISIBLE);
		}
		
		int total = goods.getTotal();
		if (total > 0) {
			correlationNumber.setVisibility(TextView.VISIBLE);
			correlationNumber.setText(String.valueOf(total));
		}
		
		//图片处理
		headImage.setBackgroundResource(R.drawable.utils_img_bg);
		// A checked row rebroadcasts its first name with key "f" each time it is drawn, so
		// listeners may get the same key again as the list scrolls.
		if (checkedStates.get(position) != null) {
			correlationSeclect.setChecked(true);
			//获取选中数据
			BroadcastHelper.sendStringBroadcast(context,"com.tq.activity_reqchatcorrelation",
					"f", firstName);
		} else {
			correlationSeclect.setChecked(false);
		}
		headImage.setOnClickListener(new HeadClickListener(this,goods, position));
		// Attached after setChecked, so setting the initial state triggers no broadcast and no map
		// change.
		correlationSeclect.setOnCheckedChangeListener(new CheckedChangeListener(this,firstName, position));
		correlationListLayout.setOnClickListener(new InfoClickListener(this,goods));
		return row;
	}
}
