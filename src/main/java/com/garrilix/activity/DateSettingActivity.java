/*
 * Shows a full-screen birthday picker: a list of month names taken from resources and a Gallery of
 * days from DateGalleryAdapter. The selection callbacks do nothing, and the OK button just
 * finishes the activity without setting a result.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.R;

import java.util.ArrayList;
import java.util.List;

public class DateSettingActivity extends Activity implements OnClickListener,
        OnItemSelectedListener {

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_data_ok:
            finish();
            break;
        }
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView parent) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView, and the fullscreen flag then
        // hides the status bar as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView titleView = (TextView) findViewById(R.id.date_title);
        titleView.setText(R.string.birthday);
        ListView monthList = (ListView) findViewById(R.id.date_settings);
        String[] monthNames = getResources().getStringArray(R.array.months);
        List<String> yearNames = new ArrayList<String>();
        // Years run from 1900 to 2012 inclusive, because the loop stops before 2013, which gives
        // 113 entries; i + "" turns each one into its decimal string.
        for (int i = 1900; i < 2013; i++) {
            yearNames.add(i + "");
        }
        /** the year adapter is built but never attached to a view */
        ArrayAdapter years = new ArrayAdapter(this, R.layout.item_layout,
                R.id.text, yearNames);
        // Each row inflates R.layout.item_layout and writes its month string into the TextView
        // with id R.id.text inside that layout.
        ArrayAdapter months = new ArrayAdapter(this, R.layout.item_layout,
                R.id.text, monthNames);
        monthList.setAdapter(months);
        Gallery dayGallery = (Gallery) findViewById(R.id.set_gallery);
        // The DateGalleryAdapter constructor can throw either exception caught below. If it does,
        // setAdapter is never reached, the stack trace is printed and the gallery is left without
        // an adapter.
        try {
            dayGallery.setAdapter(new DateGalleryAdapter(this, this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Button okButton = (Button) findViewById(R.id.set_data_ok);
        okButton.setOnClickListener(this);
    }
}
