package com.garrilix.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Press-and-hold recording on the record button: press starts recording, release stops it.
 */
final class SessionTouchListener implements View.OnTouchListener {
    final SessionActivity activity;

    SessionTouchListener(SessionActivity activity){
    	this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(R.id.messageform_record_btn == v.getId())
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	  // recordStartTime is used on release to measure how long the button was held.
        	  activity.recordStartTime=System.currentTimeMillis();
                this.activity.prepareRecorder();
                this.activity.recording = true;
                try {
                    // 开始录音
                    if (this.activity.recorder != null) {
                    	this.activity.recorder.prepare();
                    	this.activity.recorder.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
          }else if(MotionEvent.ACTION_UP == event.getAction()){
        		this.activity.recording = false;
        	  if(this.activity.popup!=null){
        		  this.activity.popup.dismiss();
        		  this.activity.popup=null;
        	  }
        	  long recordLenth = System.currentTimeMillis()-this.activity.recordStartTime;
        	  // A hold under 1000 ms only shows a toast; the recording is still stopped and
        	  // released.
        	  if(recordLenth<1000){
        		  Toast.makeText(this.activity, "你会话时长太短", Toast.LENGTH_SHORT ).show();
        	 }
        	  // A released recorder cannot be reused, so prepareRecorder runs on every press.
        	  this.activity.recorder.stop();
              this.activity.recorder.release();
          }
          // Returning true consumes every touch event this listener receives.
          return true;
    }
}
