package com.garrilix.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Updates ChatActivity's visitor avatar and message list from worker messages.
 */
final class ChatHandler extends Handler {
	final ChatActivity activity;
	
	ChatHandler(ChatActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void handleMessage(Message msg) { 
		super.handleMessage(msg);
		int result=msg.what;
		if(result==2){
			this.activity.visitorInfo = (String)msg.obj;
			String[] result_array=this.activity.visitorInfo.split("\\|");
			this.activity.avatarUrl = result_array[8];
			if(this.activity.avatarUrl.startsWith("http://")){
				this.activity.avatarLoaded=true;
			}else{
				this.activity.avatarLoaded=false;
				this.activity.avatar.setBackgroundResource(2130837558);
			}
		}
		if(result==4){
			Drawable	imgKey=(Drawable)msg.obj;
			if(imgKey!=null){
			this.activity.avatar.setBackgroundDrawable(imgKey);}
			else{
				this.activity.avatar.setBackgroundResource(2130837558);
			}
		}
		// 206 only refreshes. 401, 405 and 407 also clear needRefresh and the text, photo or scan
		// sent flag.
		if(result==206){//执行刷新
			this.activity.refreshList();
		}
		if(result==405){//执行刷新
			this.activity.needRefresh = false;
			this.activity.photoSent=false;
			this.activity.refreshList();
		}
		if(result==401){//执行刷新
			this.activity.needRefresh = false;
			this.activity.textSent=false;
			this.activity.refreshList();
		}
		if(result==407){//执行刷新
			this.activity.needRefresh = false;
			this.activity.scanSent=false;
			this.activity.refreshList();
		}
		if(result==409){
			this.activity.avatarLoaded=false;
		} 
		if(result==408){//获取头像 
			this.activity.avatarLoaded=false;
			String url = (String) msg.obj;
			try {
				String imgKey = url;
				Drawable ld=com.garrilix.util.BitmapUtil.loadDrawable(this.activity, "file://"+url, 10);
				if (this.activity.visitorInfo!=null&&!"".equals(this.activity.visitorInfo)) {
					this.activity.visitorInfo.concat(imgKey);
				}

				// From level 22 (online) up the drawable is shown as is, as in ChatActivity.onCreate.
				// Below 22 it is redrawn greyed and blurred.
				if(this.activity.androidLevel >= 22){
					if(ld == null){
						this.activity.avatar.setBackgroundResource(2130837558);
					}else{
						this.activity.avatar.setBackgroundDrawable(ld);
					}
				} else{
					if(ld == null){
						this.activity.avatar.setBackgroundResource(2130837559);
					}else{
						//原图的宽度和尺寸
						int w = ld.getIntrinsicWidth();
						int h = ld.getIntrinsicHeight();
						//取得原图的透明或不透明度
						int i = ld.getOpacity();
						// getOpacity returns PixelFormat constants, where -1 is OPAQUE. So only an
						// opaque source gets RGB_565.
						Bitmap.Config config = (i!=-1) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
						// createBitmap throws for a zero or negative size, e.g. an intrinsic width
						// of -1; the catch below logs it.
						Bitmap bitmap = Bitmap.createBitmap(w, h, config);
						Canvas canvas = new Canvas(bitmap);
						ld.setBounds(0, 0, ld.getIntrinsicWidth(), ld.getIntrinsicHeight());
						ld.draw(canvas);

						ImageView avatarView = this.activity.avatar;
						//去色处理
							i = bitmap.getHeight();
							Bitmap greyBitmap = Bitmap.createBitmap(bitmap.getWidth(), i, Bitmap.Config.RGB_565);
							Canvas greyCanvas = new Canvas(greyBitmap);
							Paint paint = new Paint();
							ColorMatrix matrix = new ColorMatrix();
							// Saturation 0 turns every pixel grey.
							matrix.setSaturation(0.0F);
							ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(matrix);
							paint.setColorFilter(greyFilter);
							greyCanvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
							Bitmap	returnBitmap = com.garrilix.util.BitmapUtil.blurBitmap(greyBitmap, 5);
							avatarView.setImageBitmap(returnBitmap);
					}

				}
			}
			catch(Exception e){  //Catch exception if any

				e.printStackTrace();  

			}
		} 
	}
}
