/*
 * Applies the results of EmployeeListLoadThread to EmploeeListActivity. Message 1 carries the
 * StaffInfo list, which is added to the adapter while rows with http avatar URLs are noted in
 * headerMap. Message 2 carries one row's downloaded bitmap, and messages 0 and 3 report a failed
 * query. Setting refreshing after a list arrives is what makes the load thread's loop go on to
 * fetch avatars.
 */
package com.garrilix.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrilix.adapter.EntryAdapter;
import com.garrilix.model.StaffInfo;

import java.util.List;

final class EmployeeListHandler extends Handler {
	final EmploeeListActivity activity;

	EmployeeListHandler(EmploeeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		this.activity.progressDialog.dismiss();
		if (what == 0) {
			this.activity.loading = false;
			// Interrupting only cuts the loader's 300 ms sleep short.
			this.activity.loadThread.interrupt();
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.query_error, 1).show();
		} 
		if(what==3){
			activity.refreshing=false;
			activity.loading=false;
			activity.loadThread.interrupt();
			Toast.makeText(activity.getApplicationContext(), R.string.query_error,
					Toast.LENGTH_LONG).show();
		}
		if (what == 1) {
			List<?> relations = (List<?>) msg.obj;
			if (relations != null) {
				for (int i = 0; i < relations.size(); i++) {
					StaffInfo info = (StaffInfo) relations.get(i);
					int rowIndex = this.activity.adapter.addEntry(info);
					String avatarUrl = info.getAvatarUrl();
					if ((avatarUrl != null) && (!"".equals(avatarUrl))
							&& (avatarUrl.contains("http"))){
						// The key is the row index returned by addEntry, so a bitmap downloaded
						// later lands on the same row.
						this.activity.headerMap.put(Integer.valueOf(rowIndex), avatarUrl);
					}
				}
				// Keeping loading true keeps the loader's loop alive, and refreshing true triggers
				// its avatar pass.
				this.activity.loading = true;
				this.activity.refreshing = true;
				this.activity.adapter.notifyDataSetChanged();
			}else{
				this.activity.loading = false;
				Toast.makeText(this.activity.getApplicationContext(),
						R.string.no_result, 1).show();
			}
		} 
		if (what == 2) {
			// args is {Integer row index, Bitmap}, as built by the loader. The bitmap is kept in
			// the activity's itemMap and also in EntryAdapter's static imageCache.
			Object[] args = (Object[]) msg.obj;
			int position = Integer.valueOf(((Integer) args[0]).intValue()).intValue();
			Bitmap bmp = (Bitmap) args[1];
			this.activity.itemMap.put(Integer.valueOf(position), bmp);
			EntryAdapter.imageCache.put(position, bmp);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
