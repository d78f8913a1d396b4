/*
 * A Dialog that always opens with one fixed theme resource id, passed to the Dialog constructor.
 */
package com.garrilix.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用自定义样式的对话框
 */
public final class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, 2131361809);
	}

}
