/*
 * A Button that, while it is being constructed, builds an AlertDialog from a fresh builder on its
 * own context and keeps both, with no title, items or listeners set.
 */
package com.garrilix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮式Spinner 创建时准备好一个对话框
 */
public class TQFairySpinner extends Button {

	/**
	 * AlertDialog构造器
	 */
	private AlertDialog.Builder dialogBuilder;

	/**
	 * 上下文
	 */
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * 对话框
	 */
	@SuppressWarnings("unused")
	private AlertDialog dialog;

	public TQFairySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dialogBuilder = new AlertDialog.Builder(this.context);
		dialog = dialogBuilder.create();
	}

}
