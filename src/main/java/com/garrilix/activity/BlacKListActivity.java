/*
 * Shows contacts in a ContactAdapter and opens SellerInfoActivity for the one tapped. onCreate
 * builds the list and then starts a BlacklistThread that is given this activity. BlackListHandler
 * and BlackListReceiver are also built around this activity, and onStart registers the receiver
 * for the "com.tq.activity_blacklist" action. onDestroy clears running and interrupts the thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.ContactAdapter;
import com.garrilix.model.StoreSearchItem;

public class BlacKListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	ContactAdapter adapter;
	/**
	 * Starts true, and onDestroy is the only place in this class that sets it to false, just
	 * before interrupting the worker.
	 */
	boolean running = true;
	
	private BlacklistThread worker;
	
	private BroadcastReceiver receiver = new BlackListReceiver(this);
	
	Handler handler = new BlackListHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_blacklist);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_blacklist);
		ListView blackList = (ListView) findViewById(R.id.black_list);
		adapter = new ContactAdapter(this);
		blackList.setAdapter(adapter);
		blackList.setOnItemClickListener(this);
		// The adapter is attached before the worker starts, so the worker is given an activity
		// whose list already exists.
		worker = new BlacklistThread(this);
		worker.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		running = false;
		if(worker != null && worker.isAlive()){
			worker.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
	  
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position comes straight from the ListView, so it indexes the adapter's rows. The
		// contact goes in under "SellerInfoPacket", the same key ChatActivity reads for its
		// reqChat and resultList sources.
		StoreSearchItem contact = adapter.getContact(position);
		Intent intent = new Intent(this,SellerInfoActivity.class);
		Bundle bundle = new Bundle();  
		bundle.putSerializable("SellerInfoPacket",contact);
		intent.putExtras(bundle);  
		startActivity(intent);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}

	protected void onStart() {
		super.onStart();
		// The filter holds the single action the receiver answers to, and registration is repeated
		// on each start.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tq.activity_blacklist");
		registerReceiver(receiver, intentFilter);
	}
}
