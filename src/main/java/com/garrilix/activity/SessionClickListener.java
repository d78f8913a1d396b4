package com.garrilix.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

final class SessionClickListener implements View.OnClickListener {
    final SessionActivity activity;

    SessionClickListener(SessionActivity activity){
    	this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if(R.id.messageform_send_image == v.getId()){
    		Intent intent = new Intent();
    		intent.setClass(activity, SystemConfigActivity.class);
    		// Closes and finishes this screen before opening system config.
    		activity.close();
    		activity.finish();
    		activity.startActivity(intent);
        }else if(2131493463 == v.getId()){
        	 //播放  
            Toast.makeText(activity, "开始播放", Toast.LENGTH_SHORT ).show();
            MediaPlayer mediaPlayer = new MediaPlayer();  
            try {
				// Plays a fixed file path. prepare is synchronous, so start runs only after the
				// file is ready.
				mediaPlayer.setDataSource("/sdcard/android.amr");
	            mediaPlayer.prepare();  
	            mediaPlayer.start(); 
			} catch (Exception e) {
				e.printStackTrace();
			}  
        }
    }
}
