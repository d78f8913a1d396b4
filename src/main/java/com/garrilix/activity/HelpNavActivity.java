/*
 * Builds a help page whose views are found by name. For each entry of help_section, reflection
 * over R.id looks up the help_img_, help_title_ and help_ views plus up to five numbered hint
 * rows. Tapping a section's image or title toggles its panel. The hints come from the same
 * UserStatistics values the main screen uses for autocomplete, and they are refreshed on create,
 * start and resume. processData and the back key reach other screens only through broadcasts.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.UserStatistics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HelpNavActivity extends Activity implements View.OnClickListener{

	private BroadcastReceiver receiver;
	private String[] sectionNames;
	/**
	 * Maps each clickable view id to its section name, so onClick can find the matching panel.
	 */
	private Map<Integer, String> viewActions;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
		setContentView(R.layout.helpnav);
		
		sectionNames=getResources().getStringArray(R.array.help_section);
		String sn;
		
		viewActions = new HashMap<Integer, String>();
		
		for(int i=0;i<sectionNames.length;i++){
			sn =sectionNames[i];
			try{

				// A section without a help_img_ id throws here and is skipped after logging. If
				// only help_title_ is missing, the image stays registered.
				Field helpImg = R.id.class.getDeclaredField("help_img_"+sn);
				int idImg = helpImg.getInt(null);
				ImageView img = (ImageView)findViewById(idImg);
				img.setOnClickListener(this);
				viewActions.put(idImg, sn);
				
			
				Field helpTitle = R.id.class.getDeclaredField("help_title_"+sn);
				int idTitle = helpTitle.getInt(null);
				TextView title = (TextView)findViewById(idTitle);
				title.setOnClickListener(this);
				viewActions.put(idTitle, sn);				
			}catch(Exception e){
				Log.d(this.getClass().toString(), "添加事件失败", e);
			}
		}
		
		IntentFilter filter=new IntentFilter();

		filter.addAction("com.garrilix.initHelpNav");
		
		receiver = new HelpNavReceiver(this);
		
		this.registerReceiver(receiver,filter);
		// refreshSections also runs in onStart and onResume, so a first launch fills the rows
		// three times.
		refreshSections();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		refreshSections();
	}	

	
	@Override
	protected void onResume() {
		super.onResume();
		refreshSections();
	}

	
	final void refreshSections(){
		UserStatistics us = new UserStatistics();
		for(String sn :sectionNames){
			String hintStr=us.getStatistic(this, sn);
			if(hintStr==null) continue;
			String[] hs= hintStr.split("\\|");
			// At most five hints are shown: "a|b|c|d|e|f" fills rows 1 to 5 and drops "f". With
			// fewer hints, the remaining rows keep their previous state.
			for(int i=0;i<5&&i<hs.length;i++){
				try{
					Field field = R.id.class.getDeclaredField(sn+"_"+(i+1));
					int id = field.getInt(null);
					TextView v = (TextView)this.findViewById(id);
					v.setText(hs[i]);
					v.setVisibility(View.VISIBLE);
					
					// The same hint text also goes into the matching _sub_ row. If that id is
					// missing, the main row has already been set.
					field = R.id.class.getDeclaredField(sn+"_sub_"+(i+1));
					id = field.getInt(null);
					v = (TextView)this.findViewById(id);
					v.setText(hs[i]);
					v.setVisibility(View.VISIBLE);
				}catch(Exception e){
					Log.d(this.getClass().toString(), "初始化内容失败", e);
				}
			}			
		}
	}

	
	/**
	 * 针对点击弹出帮助
	 */
	@Override
	public void onClick(View v) {
		// Views not registered in onCreate are ignored.
		if(!viewActions.containsKey(v.getId()))
			return;
		
		String typeName = viewActions.get(v.getId());
		
		try{
			Field helpField = R.id.class.getDeclaredField("help_"+typeName);
			int idHelp = helpField.getInt(null);
			View help = this.findViewById(idHelp);
			Field helpImgField = R.id.class.getDeclaredField("help_img_"+typeName);
			int idHelpImg = helpImgField.getInt(null);
			ImageView img = (ImageView)this.findViewById(idHelpImg);
			// A visible panel collapses and gets the minus icon; a hidden or gone panel expands
			// and gets the plus icon.
			if(help.getVisibility()==View.VISIBLE){
				help.setVisibility(View.GONE);
				img.setImageResource(R.drawable.navigation_minus);
			}else{
				help.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.navigation_plus);
			}
			
		}catch(Exception e){
			Log.d(this.getClass().toString(), "点击事件异常");
		}
		
	}
	
	/**
	 * First asks the main screen to return to the first page. Then it sends the trimmed text as
	 * "help_content" on com.garrilix.help_chat, an action FirstActivity's receiver listens for.
	 */
	public void processData(View v) {
		String data = ((TextView)v).getText().toString().trim();
		BroadcastHelper.sendStringBroadcast(this, "com.tq.activity_main", "returnFirst", "returnFirst");
		BroadcastHelper.sendStringBroadcast(this, "com.garrilix.help_chat", "help_content", data);
	}
	
	/**
	 * Back does not finish this screen; it only asks the main screen to return to its first page.
	 */
	@Override
	public void onBackPressed() {
		super.onPause();
		BroadcastHelper.sendStringBroadcast(this, "com.tq.activity_main", "returnFirst", "returnFirst");
	}

}
