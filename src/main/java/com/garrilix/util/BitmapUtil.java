package com.garrilix.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

/**
 * Picture helpers: bitmap to PNG bytes and back, rounded corners, loading a local picture by URI
 * and fetching one over HTTP. The callers know each operation under several names; those names
 * are the thin delegates at the end.
 */
public final class BitmapUtil {

	/** PNG bytes of the bitmap. */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The bitmap encoded in the bytes, or null when they are not a picture. */
	public static Bitmap decode(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap decodeStream(InputStream stream) {
		return BitmapFactory.decodeStream(stream);
	}

	/** A copy of the bitmap with its corners rounded to the given radius in pixels. */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static BitmapDrawable toRoundCornerDrawable(BitmapDrawable drawable, int radius) {
		return new BitmapDrawable(roundCorners(drawable.getBitmap(), radius));
	}

	/**
	 * The picture at a file:// or content:// URI (a bare path is read as a file), with rounded
	 * corners; null when the file is not a picture.
	 */
	public static Drawable loadDrawable(Context context, String uri, int radius) throws FileNotFoundException {
		Uri location = uri.contains("://") ? Uri.parse(uri) : Uri.parse("file://" + uri);
		InputStream in = context.getContentResolver().openInputStream(location);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(context.getResources(), roundCorners(bitmap, radius));
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The body of a plain GET of the URL, or null when it fails or the reply is not 200. */
	public static InputStream openStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			Log.d(BitmapUtil.class.toString(), "下载图片失败 " + url, e);
			return null;
		}
	}

	/** The picture at the URL, or null when it cannot be fetched or decoded. */
	public static Bitmap loadBitmap(String url) {
		InputStream in = openStream(url);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	// Other names the callers use for the operations above.

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		return toByteArray(bitmap);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		return toByteArray(bitmap);
	}

	public static Bitmap decodeBitmap(byte[] bytes) {
		return decode(bytes);
	}

	public static Bitmap decodeBytes(byte[] bytes) {
		return decode(bytes);
	}

	public static Drawable bytesToDrawable(byte[] bytes) {
		return toDrawable(decode(bytes));
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
		return roundCorners(bitmap, radius);
	}

	public static Drawable blur(BitmapDrawable drawable, int radius) {
		return toRoundCornerDrawable(drawable, radius);
	}

	public static Drawable loadRoundCornerDrawable(Context context, String uri, int radius) throws FileNotFoundException {
		return loadDrawable(context, uri, radius);
	}

	public static Drawable loadBitmap(Context context, String uri, int radius) throws FileNotFoundException {
		return loadDrawable(context, uri, radius);
	}
}
