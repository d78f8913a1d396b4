package com.garrilix.activity;

import android.util.Log;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.util.DatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Start-up work of the assistant page, off the UI thread: puts append.db (cities and reminders) in
 * place, and on the first start loads raw/industry, lines "industryId|industryName|serviceItem",
 * into industrytab. The setting isLoadIndustry turns "1" once the table is loaded, and the
 * logged-in seller's industry name is looked up again.
 */
final class InitThread extends Thread {
	final FirstActivity activity;

	InitThread(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new DatabaseHelper().openOrCopyDatabase(activity);

		KeyValueStore settings = new SystemConfigStore();
		if (!"1".equals(settings.readString(activity, "isLoadIndustry"))) {
			FairyDataStore store = new FairyDataStore(activity);
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						activity.getResources().openRawResource(R.raw.industry), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\\|");
					if (fields.length < 3) {
						continue;
					}
					store.insertIndustry(fields[0], fields[1], fields[2]);
				}
				reader.close();
				// MainActivity looked the industry name up before the table was loaded.
				String industryId = TQFairySoftApp.commonInstance.getCityCode();
				if (!"".equals(industryId) && industryId != null) {
					TQFairySoftApp.commonInstance.setIndustryName(store.getIndustryNameById(industryId));
				}
				settings.writeString(activity, "isLoadIndustry", "1");
			} catch (IOException e) {
				Log.d(getClass().toString(), "加载行业数据失败", e);
			}
		}
	}
}
