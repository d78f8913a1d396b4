/*
 * Polls EmploeeListActivity's flags every 300 ms while loading is set. When fetching is set, it
 * queries the relations for the seller's id and posts the list (1) or an error (0). Once the
 * handler sets refreshing, it downloads each avatar URL in headerMap and posts each bitmap (2) or
 * a failure (3). It then clears refreshing and loading, which ends the loop.
 */
package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.garrilix.util.BitmapUtil;
import com.garrilix.b.impl.RelationQueryImpl;

import java.util.List;

final class EmployeeListLoadThread extends Thread {
	final EmploeeListActivity activity;

	EmployeeListLoadThread(EmploeeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		while (this.activity.loading) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
			}
			if (this.activity.fetching) {
				Message msg = new Message();
				try {
					RelationQueryImpl qImp = new RelationQueryImpl();
					List entries = qImp.queryRelations(
								this.activity.sellerInfo.getId(), "0");
					msg.what = 1;
					msg.obj = entries;
				} catch (Exception e) {
					msg.what = 0;
				}
				// Cleared here, so the list is fetched once; the loop goes on for the avatars.
				this.activity.fetching = false;
				this.activity.handler.sendMessage(msg);
			}
			// 下载头像
			if(activity.refreshing){
				if(!activity.headerMap.isEmpty()){
					for (Integer pos:activity.headerMap.keySet()) {
						Message mMsg=new Message();
						String headerUrl=activity.headerMap.get(pos);
						try {
							Bitmap bm=BitmapUtil.loadBitmap(headerUrl);
							// A null bitmap leaves what at 0, which the handler treats like a
							// failed list query.
							if(bm!=null){
								Object[] obj = { pos, bm };
								mMsg.what=2;
								mMsg.obj=obj;
							}
						} catch (Exception e) {
							e.printStackTrace();
							mMsg.what=3;
						}
						activity.handler.sendMessage(mMsg);
					}
				}
				// Both flags are cleared after a single avatar pass, even when headerMap was
				// empty, so the thread exits.
				activity.refreshing=false;
				activity.loading=false;
			}
		}
	}
}
