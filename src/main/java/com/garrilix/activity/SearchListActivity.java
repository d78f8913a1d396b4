/*
 * Shows a list of place search results that arrive as a JSON array string in the "searchjson"
 * extra. onCreate parses the string into LocationInfo objects stored in the results field, gives
 * them to an AddressListAdapter, and attaches close and show-map listeners to the custom title bar
 * buttons. toResultStrings reads the same results field, so it depends on onCreate having run.
 * Pause and resume are reported to MobclickAgent.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.AddressListAdapter;
import com.garrilix.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchListActivity extends Activity {

	List results;
	/**
	 * Each object's keys go to LocationInfo setters with other names: address to street, name to
	 * city, telephone to district, and location's lat and lng joined as "lat|lng" to province. A
	 * missing key leaves its setter uncalled. If parsing fails, the items read so far stay in the
	 * list and the rest are dropped.
	 */
	private List parseResults(String jsonresult) {
		results = new ArrayList();
		try {
			JSONArray jsons = new JSONArray(jsonresult);
			for(int i=0;i<jsons.length();i++)
			{
				LocationInfo location = new LocationInfo();
				JSONObject json = jsons.getJSONObject(i);
				if(json.has("address"))
				{
					location.setStreet(json.getString("address"));
				}
				if(json.has("name"))
				{
					location.setCity(json.getString("name"));	
				}
				if(json.has("telephone"))
				{
					location.setDistrict(json.getString("telephone"));
				}
				if(json.has("location"))
				{
					JSONObject loc = json.getJSONObject("location");
					location.setProvince(loc.getString("lat")+"|"+loc.getString("lng"));
				}
				results.add(location);
			}
		} catch (Exception e) {
			Log.d(getClass().toString(), "搜索返回错误", e);
		} 
		return results;
	}

	// 将结果转换为"地址:名称:经纬度"形式的字符串数组
	static String[] toResultStrings(SearchListActivity activity) {
		// Joins street, city and province with colons, so address "1 Main St", name "Cafe" and
		// location 39.9/116.4 give "1 Main St:Cafe:39.9|116.4".
		String[] lines = new String[activity.results.size()];
		int i = 0;
		for (Object item : activity.results) {
			LocationInfo location = (LocationInfo) item;
			lines[i] = location.getStreet() + ":" + location.getCity() + ":" + location.getProvince();
			i++;
		}
		return lines;
	}

	@Override
	public void onBackPressed(){
		finish();
		this.onDestroy();
		return;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customiize_titlebar);
		((TextView) this.findViewById(R.id.title_txt)).setText("结果列表");

		Intent args = this.getIntent();
		String jsonresult = args.getStringExtra("searchjson");

		ListView searchlist = (ListView) findViewById(R.id.search_list);
		
		// parseResults has already stored the list in results, and this assignment stores the same
		// list again.
		results = parseResults(jsonresult);
		AddressListAdapter adapter = new AddressListAdapter(this, results);
		searchlist.setAdapter(adapter);
		
		//返回返回点击事件，表现为finish目前activity
		Button goback = (Button) this.findViewById(R.id.title_back_btn);
		goback.setOnClickListener(new SearchListCloseListener(this));
		
		//点击打开结果地图
		Button showmap = (Button) this.findViewById(R.id.title_right_btn);
		showmap.setBackgroundResource(R.drawable.map_title_button_bg);
		showmap.setOnClickListener(new SearchListMapListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
