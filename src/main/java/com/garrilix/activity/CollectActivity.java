/*
 * Shows a list of sellers in a ListView backed by a ContactAdapter, fills it with a
 * SellerLoadThread started at the end of onCreate, and opens SellerInfoActivity for the tapped
 * row. The load thread, the CollectHandler and the CollectReceiver are each constructed with this
 * activity, whose store, adapter and running flag are package-visible fields. onStart listens for
 * the "com.tq.activity_collect" broadcast. onDestroy stops the thread, and onPause and onResume
 * report to the analytics agent.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.R;
import com.garrilix.adapter.ContactAdapter;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.StoreSearchItem;

public class CollectActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	FairyDataStore database;
	private ListView sellerList;
	private SellerLoadThread worker;
	ContactAdapter adapter;
	/**
	 * 线程是否在工作的标识
	 */
	boolean running = true;

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		/** call super's method */
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, and its layout can only be
		// set with setFeatureInt after the content is in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		/** set layout */
		setContentView(R.layout.collect);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		/** create the data store object */
		database = new FairyDataStore(this);
		/** bind the list view */
		sellerList = (ListView) findViewById(R.id.seller_list);
		/** bind click listener */
		sellerList.setOnItemClickListener(this);
		adapter = new ContactAdapter(this);
		sellerList.setAdapter(adapter);
		/** load the seller list, once the store and the adapter exist */
		worker = new SellerLoadThread(this);
		worker.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared first and the thread is then interrupted, so both signals are set
		// when the activity is gone.
		running = false;
		if (worker != null) {
			/** interrupt the thread */
			worker.interrupt();
		}
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The tapped position indexes the adapter directly, and the item travels as a Serializable
		// under "SellerInfoPacket", the key SellerInfoActivity has to read.
		StoreSearchItem item = adapter.getContact(position);
		Intent intent = new Intent(this, SellerInfoActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("SellerInfoPacket", item);
		intent.putExtras(data);
		/** go to the seller info. */
		startActivity(intent);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tq.activity_collect");
		registerReceiver(receiver, filter);
	}

	/**
	 * Field initializers run when the activity is constructed, so the receiver and handler exist
	 * before onCreate and onStart use them.
	 */
	private BroadcastReceiver receiver = new CollectReceiver(this);
	Handler handler = new CollectHandler(this);
}
