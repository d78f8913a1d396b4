package com.garrilix.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

import java.util.ArrayList;
import java.util.List;

final class MarkerOverlay extends ItemizedOverlay {
   public List items = new ArrayList();
	private Context context;
	private Drawable marker;

	public MarkerOverlay(Drawable marker, Context context, String[] storeArray) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.context = context;
	if (storeArray == null) {	
		KeyValueStore systemConfigStore = new SystemConfigStore();
		double latitude = Double
				.valueOf(systemConfigStore.readString(context, "locationLatitude")) * 1E6;
		double longitude = Double
				.valueOf(systemConfigStore.readString(context, "locationLongitude")) * 1E6;
		GeoPoint point = new GeoPoint((int) latitude, (int) longitude);
		String geoName = "当前位置";
		items.add(new OverlayItem(point, "", geoName));
	}else {
		for (String s : storeArray) {
			String name = s.split(":")[1];
			String info = s.split(":")[2];
			if (!"".equals(info)&&info!=null) {
				double latitude = Double.valueOf(info.split("\\|")[0]) * 1E6;
				double longitude = Double.valueOf(info.split("\\|")[1]) * 1E6;
				GeoPoint point = new GeoPoint((int) latitude, (int) longitude);
				String geoName = name;
				items.add(new OverlayItem(point, "", geoName));
			}
		}
	}
		populate();
	}

	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public void draw(android.graphics.Canvas canvas, MapView mapView,
			boolean shadow) {
		Projection pj = mapView.getProjection();
		for (int index = size() - 1; index >= 0; index--) {
			OverlayItem overLayItem = getItem(index);

			String title = overLayItem.getSnippet();
			// 把经纬度变为本地坐标
			Point point = pj.toPixels(overLayItem.getPoint(), null);
			/**
			 * 文字 此类主要涉及到：Canvas.drawText画文字。 依据图片的左下角为(0,0)绘制文字 也就是常理的左<->右
			 * 正方向， 下<->上负方向绘制 point.y做偏移 可以向上移得到更高的位置
			 */
			Paint paintText = new Paint();
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(15);
			canvas.drawText(title, point.x - 30, point.y, paintText);
		}
		super.draw(canvas, mapView, shadow);
		// 调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
		boundCenterBottom(marker);
	}

	/**
	 * 点击标记时把弹窗移到标记处并提示
	 */

	protected boolean onTap(int i) {
		setFocus((OverlayItem) items.get(i));
		GeoPoint location = ((OverlayItem) items.get(i)).getPoint();
		// 更新弹窗位置
		OverMapActivity.mapView.updateViewLayout(OverMapActivity.popupView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, location,
						81));

		Toast.makeText(context, ((OverlayItem) items.get(i)).getSnippet(), 0)
				.show();
		return true;

	}

	/**
	 * 点击空白处控制
	 */

	public boolean onTap(GeoPoint point, MapView mapView) {
		// 清除弹窗
		OverMapActivity.popupView.setVisibility(View.GONE);
		return super.onTap(point, mapView);
	}

	public int size() {
		return items.size();
	}

}
