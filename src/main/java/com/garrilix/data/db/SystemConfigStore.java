/*
 * Keeps app settings as key-value pairs in a private properties file in internal storage.
 * createIfMissing seeds defaults only when the file is absent. readString and writeString reload
 * the whole file on every call, and a write saves the full set back with one key changed, both
 * under the class-wide lock.
 */
package com.garrilix.data.db;

import android.content.Context;
import android.util.Log;

import com.garrilix.data.contract.KeyValueStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class SystemConfigStore implements KeyValueStore {
	private static final String FILE_NAME = "systemconfig.properties";

	/**
	 * Writes the full default set, with coordinates as "0" and unset text keys as empty strings;
	 * any failure is logged and returns false, which createIfMissing ignores.
	 */
	private static boolean createDefaultConfig(Context context) {
		Properties props = new Properties();
		try {
			OutputStream out = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
			props.setProperty("locationLongitude", "0"); // 经度
			props.setProperty("locationLatitude", "0"); // 纬度
			props.setProperty("cityCode", "");
			props.setProperty("versionCode", "");
			props.setProperty("strId", "");
			props.setProperty("pwd", "");
			props.setProperty("isFirstLogin", "0");
			props.setProperty("isCreateShortCut", "0");
			props.setProperty("promptingmethod", "1");
			props.setProperty("vibrateRemind", "0");
			props.setProperty("chatMode", "1");
			props.setProperty("currentTab", "2");
			props.setProperty("isLogin", "0"); 
			props.setProperty("myHeadUri", "");
			props.setProperty("companyLogoUri", "");
			props.setProperty("assistantVoiceOpen", "1");
			props.setProperty("assistantEffectOpen", "1");
			props.setProperty("assistantVoiceRemindOpen", "1");
			props.setProperty("recoEngSystem", "0");
			props.setProperty("broadEngSystem", "0");
			props.setProperty("GPSFrequency", "0");
			props.setProperty("isLoadIndustry", "0");
			//shaking  Setting
			props.setProperty("shakeSetting", "1");
			props.setProperty("myDefine", "");
			// 将Properties集合保存到流中
			props.store(out, null);
			out.close();
			return true;
		} catch (Exception e) {
			Log.d("systemconfig init", "recoverConfigProperties", e);
			return false;
		}
	}

	@Override
	public String readString(Context context, String key) {
		
		// One lock for all instances: a write empties the file before refilling it, and some
		// callers (InitThread, LocationServiceImpl) read and write off the UI thread.
		synchronized (SystemConfigStore.class) {
			try {
				Properties props = new Properties();
				InputStream in;
				in = context.openFileInput(FILE_NAME);
				props.load(in);
				in.close();
				// A key absent from the file gives null, while any failure to open or parse the
				// file gives the empty string below.
				return (String) props.get(key);
			} catch (Exception e) {
				Log.d(this.getClass().getName(), "queryConfigProperties", e);
			}
		}
		return "";

	}

	@Override
	public void createIfMissing(Context context) {
		File file = context.getFileStreamPath(FILE_NAME);
		try {
			// Defaults are written only when the file is absent, so an existing file, even an
			// empty one, is never refilled.
			if (!file.exists()) {
				file.createNewFile();
				createDefaultConfig(context);
			}
		} catch (Exception e) {
			Log.w(this.getClass().toString(), "未找到配置文件", e);
		}
	}

	@Override
	public boolean writeString(Context context, String key, String value) {
		Properties props = new Properties();
		InputStream in;
		synchronized (SystemConfigStore.class) {
			try {
				in = context.openFileInput(FILE_NAME);
				props.load(in);
				in.close();

				OutputStream out = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
				props.setProperty(key, value);
				// 将Properties集合保存到流中
				props.store(out, null);
				out.close();
				return true;
			} catch (Exception e) {
				Log.d(this.getClass().getName(), "saveConfigProperties", e);
			}
		}
		// False means the file could not be read or written; the lock is already released by this
		// point.
		return false;
	}
}
