package com.garrilix.activity;

import android.os.Message;

final class SessionAmplitudeRunnable implements Runnable {
    final SessionActivity activity;

    SessionAmplitudeRunnable(SessionActivity activity){
    	this.activity=activity;
    }

    @Override
    public void run() {
    	try{
    	while(this.activity.active){
    		Thread.sleep(1000);
    		Message msg = new Message();
    	if(this.activity.recording){
    		// Level = (max - 32600) / 50, raised to 1 when zero or below; e.g. 32767 gives 3.
    		int amplitude = (this.activity.recorder.getMaxAmplitude()-32600)/50;
    		if(amplitude<=0){
    			msg.arg1=1;
    		}else{
    			msg.arg1=amplitude;
    		}
    		// This read resets the maximum, so the next level covers only the coming second.
    		this.activity.recorder.getMaxAmplitude();
    		System.out.println("///////////////"+msg.arg1);
    		activity.messageHandler.sendMessage(msg);
    	}
    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
