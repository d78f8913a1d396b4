/*
 * Lists the employees of one seller, passed in as a StoreSearchItem, through an EntryAdapter that
 * EmployeeListLoadThread fills while a progress dialog is shown. The thread, the
 * EmployeeListHandler and the EmployeeListReceiver are each constructed with this activity, whose
 * flags, maps and adapter are package-visible fields. When a child screen returns a result code of
 * -100, this screen passes the same code back to its caller and closes.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.garrilix.R;
import com.garrilix.adapter.EntryAdapter;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.DialogUtils;

public class EmploeeListActivity extends Activity implements OnClickListener {
    EmployeeListLoadThread loadThread;
    boolean loading;
    private ListView listView;
    ProgressDialog progressDialog;
    EntryAdapter adapter;
    StoreSearchItem sellerInfo;
    boolean fetching;
    boolean refreshing;
    /**
     * Lookup tables keyed by Integer, one holding strings and one holding bitmaps; both start out
     * empty.
     */
    Map<Integer, String> headerMap = new HashMap<Integer, String>();
    Map<Integer, Bitmap> itemMap = new HashMap<Integer, Bitmap>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** a child screen asked to close the whole chain */
        if (resultCode == -100) {
            // Setting -100 as this screen's own result before finishing lets its caller make the
            // same check, so a single -100 unwinds every screen above that handles it. Any other
            // result code is ignored.
            setResult(-100, new Intent());
            finish();
            Log.i("emp", "----------------------");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_button_back:
            finish();
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        /** call super's method */
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.seller4employ);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.customtitle);
        listView = (ListView) findViewById(R.id.employ_list);
        adapter = new EntryAdapter(this);
        listView.setAdapter(adapter);
        // Registering the activity as the context-menu listener makes a long press on a row call
        // the activity's onCreateContextMenu.
        listView.setOnCreateContextMenuListener(this);
        Bundle data = getIntent().getExtras();
        // The seller arrives under the key "SellerInfoActivity". When it is absent, no dialog is
        // shown and no load starts, so the list stays empty.
        sellerInfo = (StoreSearchItem) data
                .getSerializable("SellerInfoActivity");
        Button backBtn = (Button) findViewById(R.id.header_button_back);
        Button menuBtn = (Button) findViewById(R.id.header_button_menu);
        backBtn.setOnClickListener(this);
        menuBtn.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.header_text_title);
        title.setText(R.string.manageer);
        if (sellerInfo != null) {
            progressDialog = DialogUtils.createProgressDialog(this, R.string.loading);
            progressDialog.show();
            // Both flags are set before start(), so the new thread already sees them as true when
            // it begins.
            loading = true;
            fetching = true;
            loadThread = new EmployeeListLoadThread(this);
            /** start the load thread */
            loadThread.start();
        }
    }

    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen redraws the rows from the adapter's current data.
        adapter.notifyDataSetChanged();
    }

    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // The receiver for "com.tq.activity_emploeelist" is registered on every onStart and
        // unregistered in onStop.
        filter.addAction("com.tq.activity_emploeelist");
        registerReceiver(receiver, filter);
    }

    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    /**
     * Built at construction time, so the receiver exists before onStart registers it.
     */
    private BroadcastReceiver receiver = new EmployeeListReceiver(this);
    Handler handler = new EmployeeListHandler(this);
}
