/*
 * Shows a picture, slightly transparent, whose content Uri arrives in an Intent stored under the
 * "picUrl" extra, and zooms it by decoding it again at a different sample size. onCreate decodes
 * the image and keeps that Intent in sourceIntent, which the static zoomImage uses to reopen the
 * same stream on each call. zoomImage also reads and updates the activity's sampleSize and
 * imageView. Two popups are built but not shown here: a small drag menu whose buttons share the
 * image's touch listener, and a full-width zoom menu whose buttons share one click listener.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.R;

import java.io.FileNotFoundException;

public class EditActivity extends Activity {
    android.widget.PopupWindow zoomPopup = null;
    android.widget.PopupWindow dragPopup = null;
    Intent sourceIntent = null;
    ImageView imageView = null;
    String type = null;
    /**
     * Current decode sample size: 1 decodes at full size and 2 at half the width and height. It
     * starts at 1, and only zoomImage changes it.
     */
    int sampleSize = 1;
    float startX = 0.0f;
    float startY = 0.0f;

    /**
     * Decodes the picture again with a larger ("positive") or smaller sample
     * size; the sample size never drops below 1.
     */
    static void zoomImage(EditActivity activity, String direction) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        ContentResolver cr = activity.getContentResolver();
        // Any direction other than "positive", compared ignoring case, counts as a decrease.
        // Example: at 2, "positive" gives 3 and "negative" gives 1; at 1, "negative" gives 0,
        // which the check below lifts back to 1.
        if (direction.equalsIgnoreCase("positive")) {
            activity.sampleSize++;
        } else {
            activity.sampleSize--;
        }
        if (activity.sampleSize <= 0) {
            activity.sampleSize = 1;
        }
        options.inSampleSize = activity.sampleSize;
        try {
            // A fresh stream is opened for the same Uri on every zoom. If the content can't be
            // opened, the exception is printed, bitmap stays null and the view is given a null
            // bitmap.
            bitmap = BitmapFactory.decodeStream(
                    cr.openInputStream(activity.sourceIntent.getData()), null,
                    options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        activity.imageView.setImageBitmap(bitmap);
        // An alpha of 200 out of 255 keeps the picture slightly see-through, the same as in
        // onCreate.
        activity.imageView.setAlpha(200);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imageview);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold an Intent under "picUrl" and a String under "type"; the data Uri of
        // that Intent is what gets decoded.
        Intent intent = (Intent) bundle.get("picUrl");
        type = (String) bundle.get("type");
        System.out.println(intent);
        System.out.println(bundle.get("type"));
        ContentResolver cr = this.getContentResolver();
        Bitmap bitmap = null;
        try {
            Log.e("uri", intent.getData().toString());
            sourceIntent = intent;
            // This first decode passes no options, so the picture is loaded at full resolution
            // while sampleSize is still 1.
            bitmap = BitmapFactory.decodeStream(cr.openInputStream(intent
                    .getData()));
            imageView = (ImageView) findViewById(R.id.img);
            // For "sendPic" the view's background is removed so that only the picture shows.
            if (type.equalsIgnoreCase("sendPic")) {
                imageView.setBackgroundDrawable(null);
            }
            imageView.setImageBitmap(bitmap);
            imageView.setAlpha(200);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        imageView.setFocusable(true);
        imageView.setOnTouchListener(touchListener);
        LayoutInflater menuInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = menuInflater.inflate(R.layout.edit_drag, null);
        ImageButton zoomButton = (ImageButton) menuView.findViewById(R.id.zoom);
        ImageButton finishButton = (ImageButton) menuView
                .findViewById(R.id.drag_finish);
        zoomButton.setOnTouchListener(touchListener);
        finishButton.setOnTouchListener(touchListener);
        Display display = getWindowManager().getDefaultDisplay();
        // Popup sizes are in pixels: the drag menu is 80 by 40, and the zoom menu spans the
        // display width at a height of 40.
        dragPopup = new PopupWindow(menuView, 80, 40);
        View zoomMenuView = menuInflater.inflate(R.layout.edit_zoom, null);
        ImageButton backButton = (ImageButton) zoomMenuView
                .findViewById(R.id.back_zoom);
        ImageButton zoomFinishButton = (ImageButton) zoomMenuView
                .findViewById(R.id.zoom_finish);
        backButton.setOnClickListener(clickListener);
        zoomFinishButton.setOnClickListener(clickListener);
        zoomPopup = new PopupWindow(zoomMenuView, display.getWidth(), 40);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * These are field initializers that run at construction, so both listeners exist before
     * onCreate attaches them.
     */
    private OnClickListener clickListener = new PopupClickListener(this);
    private OnTouchListener touchListener = new ImageTouchListener(this);
}
