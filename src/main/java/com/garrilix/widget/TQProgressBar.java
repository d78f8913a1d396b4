/*
 * A ProgressBar that draws its progress as a percentage string centred over the bar. setProgress
 * turns the value into text, and onDraw paints that text with a fixed green 16 px paint after the
 * bar itself is drawn.
 */
package com.garrilix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带百分比的PROGRESSBAR
 */
public class TQProgressBar extends ProgressBar {

	private String percentText;
	private Paint textPaint;

	private void initPaint() {
		textPaint = new Paint();
		// 设定字体颜色
		textPaint.setColor(Color.GREEN);
		// 设置字体大小(像素)
		textPaint.setTextSize(16);
	}

	public TQProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public TQProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// rect对象只是方便事后能够得到文本的中心点
		Rect rect = new Rect();
		// Text bounds are measured from the baseline, so subtracting their centre centres the
		// glyphs: a height of 40 with bounds top -12 and bottom 0 gives centerY -6 and a baseline
		// y of 26.
		textPaint.getTextBounds(percentText, 0, percentText.length(), rect);

		// 先获得整个控件的中心点 再减去文本的自身的中心点
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();

		// 文本的值 绘制的位置和使用的画笔
		canvas.drawText(percentText, x, y, textPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Integer division truncates: progress 45 of max 200 gives 22%. An unknown size (max 0) shows 0%.
		int percent = getMax() > 0 ? (progress * 100) / getMax() : 0;
		percentText = String.valueOf(percent) + "%";
		super.setProgress(progress);
	}

}
