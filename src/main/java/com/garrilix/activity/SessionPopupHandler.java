package com.garrilix.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Redraws the level popup for each message from SessionAmplitudeRunnable; arg1 holds the level.
 */
final class SessionPopupHandler extends Handler {
    final SessionActivity activity;

    SessionPopupHandler(SessionActivity activity){
    	this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	// Closes the previous popup so only one is ever shown.
    	if(this.activity.popup!=null)
    		this.activity.popup.dismiss();
    	activity.popup=null;
		LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View popupwindow = layoutinflater.inflate(R.layout.msg_record, null);//弹出窗口的布局
		try{
		    // Looks up drawable amp<level>, e.g. amp3, as the popup's background. A missing name is
		    // logged and the popup still shows.
		    Field field=R.drawable.class.getDeclaredField("amp"+ msg.arg1);  
		    popupwindow.setBackgroundResource(field.getInt(null));  
		}catch(Exception e) { 
		    e.printStackTrace();
		}

		// 设置PopupWindow弹出窗体的宽高
		activity.popup = new PopupWindow(popupwindow, 100, 100);
		// 显示PopupWindow
		activity.popup.showAtLocation((View) activity.findViewById(2131493463), Gravity.NO_GRAVITY, 80, 220);
    }
}
