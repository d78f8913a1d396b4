/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKRoute (not the vendor's code): the
 * stand-in's routes run straight from the start node to the end node.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class MKRoute {
	final MKPlanNode start;
	final MKPlanNode end;

	MKRoute(MKPlanNode start, MKPlanNode end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Draws the route as one line with a green start dot and a red end dot, each labelled with its
	 * node's name. A node known only by name (no point) is drawn at the left (start) or right (end)
	 * edge, halfway down the map.
	 */
	void draw(Canvas canvas, MapView mapView) {
		Point from = place(mapView, start, 40);
		Point to = place(mapView, end, mapView.getWidth() - 40);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xCC3366CC);
		paint.setStrokeWidth(8);
		canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		paint.setTextSize(20);
		paint.setColor(0xFF22AA22);
		canvas.drawCircle(from.x, from.y, 10, paint);
		if (start.name != null)
			canvas.drawText(start.name, from.x + 12, from.y - 12, paint);
		paint.setColor(Color.RED);
		canvas.drawCircle(to.x, to.y, 10, paint);
		if (end.name != null)
			canvas.drawText(end.name, to.x + 12, to.y - 12, paint);
	}

	private static Point place(MapView mapView, MKPlanNode node, int x) {
		if (node.pt != null)
			return mapView.getProjection().toPixels(node.pt, null);
		return new Point(x, mapView.getHeight() / 2);
	}
}
