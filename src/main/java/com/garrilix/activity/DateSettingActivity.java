package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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

/**
 * Birthday picker screen. Only the OK button does anything: it finishes the screen without calling
 * setResult.
 */
public class DateSettingActivity extends Activity implements OnClickListener,
        OnItemSelectedListener {

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_data_ok:
            finish();
            break;
        }
    }

    /**
     * Selection events are ignored; nothing is stored.
     */
    public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
    }

    public void onNothingSelected(AdapterView arg0) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        /** call super's method */
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_setting);
        getWindow().setFlags(1024, 1024);
        TextView mTtlTextView = (TextView) findViewById(R.id.date_title);
        mTtlTextView.setText(R.string.birthday);
        ListView mCtListView = (ListView) findViewById(R.id.date_settings);
        String[] mp = getResources().getStringArray(R.array.months);
        List<String> yr = new ArrayList<String>();
        // The upper bound is exclusive, so the years run from 1900 to 2012, which is 113 entries.
        for (int i = 1900; i < 2013; i++) {
            yr.add(i + "");
        }
        /** the year adapter is built but never attached to a view */
        ArrayAdapter years = new ArrayAdapter(this, R.layout.item_layout,
                R.id.text, yr);
        ArrayAdapter months = new ArrayAdapter(this, R.layout.item_layout,
                R.id.text, mp);
        mCtListView.setAdapter(months);
        Gallery mSgGallery = (Gallery) findViewById(R.id.set_gallery);
        // The DateGalleryAdapter constructor declares these reflection exceptions. On either one,
        // the gallery stays without an adapter and the rest of the screen still opens.
        try {
            mSgGallery.setAdapter(new DateGalleryAdapter(this, this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Button mCmButton = (Button) findViewById(R.id.set_data_ok);
        mCmButton.setOnClickListener(this);
    }
}
