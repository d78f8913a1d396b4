package com.garrilix.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/**
 * 对Android自带的自动完成控件做增强，抬起Back键时发送切换输入法的广播
 */
public class AutoCompleteText extends AutoCompleteTextView {
	
	public AutoCompleteText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AutoCompleteText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e(this.getClass().toString(), "/////////////////////" + keyCode);
		// When Back is released, this broadcasts com.garrilix.first_changeIMF first. It still
		// falls through to the superclass, so normal Back handling is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setAction("com.garrilix.first_changeIMF");
			super.getContext().sendBroadcast(intent);
		} else if(keyCode == KeyEvent.KEYCODE_ENTER){
			Log.e(this.getClass().toString(), "按了回车键");
		}
		return super.onKeyUp(keyCode, event);
    }
}
