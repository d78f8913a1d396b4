package com.garrilix.b.impl;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garrilix.model.ShopContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the audio files of the media store: title -> ShopContact whose address is the file path.
 */
public class MediaScannerImpl {

	public Map scanAudio(Context context) {
		Map<String, ShopContact> audio = new HashMap<String, ShopContact>();
		String[] columns = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ShopContact contact = new ShopContact();
				contact.setAddress(cursor.getString(1));
				audio.put(cursor.getString(0), contact);
			}
			cursor.close();
		}
		return audio;
	}
}
