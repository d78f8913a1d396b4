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
	 * Writes every known key with its default, replacing whatever the file held.
	 */
	private static boolean createDefaultConfig(Context context) {
		Properties localProp = new Properties();
		try {
			OutputStream out = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
			localProp.setProperty("locationLongitude", "0"); // 经度
			localProp.setProperty("locationLatitude", "0"); // 纬度
			localProp.setProperty("cityCode", "");
			localProp.setProperty("versionCode", "");
			localProp.setProperty("strId", "");
			localProp.setProperty("pwd", "");
			localProp.setProperty("isFirstLogin", "0");
			localProp.setProperty("isCreateShortCut", "0");
			localProp.setProperty("promptingmethod", "1");
			localProp.setProperty("vibrateRemind", "0");
			localProp.setProperty("chatMode", "1");
			localProp.setProperty("currentTab", "2");
			localProp.setProperty("isLogin", "0"); 
			localProp.setProperty("myHeadUri", "");
			localProp.setProperty("companyLogoUri", "");
			localProp.setProperty("assistantVoiceOpen", "1");
			localProp.setProperty("assistantEffectOpen", "1");
			localProp.setProperty("assistantVoiceRemindOpen", "1");
			localProp.setProperty("recoEngSystem", "0");
			localProp.setProperty("broadEngSystem", "0");
			localProp.setProperty("GPSFrequency", "0");
			localProp.setProperty("isLoadIndustry", "0");
			//shaking  Setting
			localProp.setProperty("shakeSetting", "1");
			localProp.setProperty("myDefine", "");
			// 将Properties集合保存到流中
			localProp.store(out, null);
			out.close();
			return true;
		} catch (Exception e) {
			Log.d("systemconfig init", "recoverConfigProperties", e);
			return false;
		}
	}

	/**
	 * A key absent from the file gives null, while an unreadable or missing file gives "".
	 */
	@Override
	public String readString(Context context, String key) {
		
		// One lock for all instances: a write empties the file before refilling it, and some
		// callers (InitThread, LocationServiceImpl) read and write off the UI thread.
		synchronized (SystemConfigStore.class) {
			try {
				Properties localProp = new Properties();
				InputStream in;
				in = context.openFileInput(FILE_NAME);
				localProp.load(in);
				in.close();
				return (String) localProp.get(key);
			} catch (Exception e) {
				Log.d(this.getClass().getName(), "queryConfigProperties", e);
			}
		}
		return "";

	}

	@Override
	public void clear(Context context) {
		File file = context.getFileStreamPath(FILE_NAME);
		try {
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
		Properties localProp = new Properties();
		InputStream in;
		synchronized (SystemConfigStore.class) {
			try {
				in = context.openFileInput(FILE_NAME);
				localProp.load(in);
				in.close();

				OutputStream out = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
				localProp.setProperty(key, value);
				// 将Properties集合保存到流中
				localProp.store(out, null);
				out.close();
				return true;
			} catch (Exception e) {
				Log.d(this.getClass().getName(), "saveConfigProperties", e);
			}
		}
		return false;
	}
}
