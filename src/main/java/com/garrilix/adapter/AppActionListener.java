/*
 * Handles a tap on one row of AppListAdapter. It uses the row's index into the adapter's list and
 * reads that item's caption as a package name. It then either launches the package or asks the
 * system to uninstall it, depending on the adapter's installed flag.
 */
package com.garrilix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.garrilix.model.LabeledIcon;

final class AppActionListener implements View.OnClickListener {
	/**
	 * Index into adapter.apps. It is fixed when getView builds the listener for that row.
	 */
	private final int icon;
	final AppListAdapter adapter;

	AppActionListener(AppListAdapter appListAdapter, int controlClick) {
		adapter = appListAdapter;
		icon = controlClick;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.installed) {
			// getLaunchIntentForPackage returns null for a package without a launch activity, and
			// the exception that startActivity then throws is caught and logged.
			Intent intent = adapter.context.getPackageManager()
					.getLaunchIntentForPackage(
							((LabeledIcon) adapter.apps.get(icon)).getCaption());
			try {
				adapter.context.startActivity(intent);
			} catch (Exception e) {
				Log.e(getClass().toString(), "打开应用失败", e);
			}
		} else {
			Uri uri = Uri.fromParts("package", ((LabeledIcon) adapter.apps
					.get(icon)).getCaption(), null);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);

			try {
				adapter.context.startActivity(intent);
			} catch (Exception e) {
				Log.e(getClass().toString(), "卸载应用失败", e);
			}
		}
	}
}
