/*
 * Builds a spinner-style ProgressDialog whose message comes from a string resource and returns it
 * unshown. The caller must call show(), as AppUtils.exitApp does.
 */
package com.garrilix.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class DialogUtils {


    public static ProgressDialog createProgressDialog(Context context, int messageResource) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(messageResource));
        return progressDialog;
    }
}
