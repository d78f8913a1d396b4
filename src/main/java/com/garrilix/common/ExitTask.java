package com.garrilix.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.garrilix.data.services.LocationServer;
import com.garrilix.util.ViewHelper;

/**
 * Run on a worker thread started by AppUtils.exitApp. It marks the app as exiting, stops services,
 * dismisses the dialog it was given, then ends the process.
 */
final class ExitTask implements Runnable {
    private final ProgressDialog progressDialog;
    private final Context context;

    ExitTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        AppState.exiting = true;
        context.stopService(new Intent(context, LocationServer.class));
        ViewHelper.stopAllServices(context);
        progressDialog.dismiss();
        System.exit(0);
    }
}
