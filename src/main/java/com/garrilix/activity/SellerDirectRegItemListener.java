package com.garrilix.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

final class SellerDirectRegItemListener implements AdapterView.OnItemSelectedListener {
	final SellerDirectRegActivity activity;

	SellerDirectRegItemListener(SellerDirectRegActivity parent) {
		activity = parent;
	}

	public final void onItemSelected(AdapterView parentView, View view, int position,
			long id) {
		// The chosen name is looked up in raw province. The first line containing it sets
		// city, and the text before its first "|" becomes district.
		String provinceName = activity.cityNames[position];
		InputStream stream = activity.getResources().openRawResource(
				R.raw.province);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				stream));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) break;
				
				// This is a substring match. If no line matches, city and district are left as
				// they were.
				if (line.contains(provinceName)) {
					activity.city = provinceName;
					activity.district = line.split("\\|")[0];
					break;
				}
			}
			stream.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onNothingSelected(AdapterView parentView) {
	}
}
