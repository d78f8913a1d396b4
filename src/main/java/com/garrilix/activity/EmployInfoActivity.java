/*
 * Shows one employee's details and offers a chat, a seller page and a phone call from them.
 * onCreate branches on the "from" extra. From ChatActivity only a uin is known, so the avatar
 * comes from the local store and EmployInfoLoadThread is started behind a progress dialog. From
 * EmploeeListActivity a full StaffInfo is shown at once. The thread and the EmployInfoHandler are
 * constructed with this activity, whose fields are package-visible. When a child screen returns
 * -100, this screen passes it up and closes, and onDestroy stops the thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.R;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.StaffInfo;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.ViewHelper;

public class EmployInfoActivity extends Activity implements OnClickListener {
    private LinearLayout sellerLayout;
    TextView positionView;
    TextView sectionView;
    TextView phoneView;
    TextView genderView;
    TextView nameView;
    TextView addressView;
    private LinearLayout contactLayout;
    private LinearLayout chatLayout;
    String uinText;
    String name;
    String department;
    /**
     * loadingAvatar and loadingInfo are both set to true just before the thread starts, and
     * onDestroy clears only loadingAvatar.
     */
    EmployInfoLoadThread avatarThread;
    boolean loadingAvatar;
    boolean loadingInfo;
    /**
     * True when the screen was opened from ChatActivity; the chat button then finishes back to
     * that chat instead of opening a new one.
     */
    private boolean fromChat;
    /**
     * Created at construction, with this activity as its argument, before onCreate runs.
     */
    FairyDataStore database = new FairyDataStore(this);
    RelationQueryImpl model;
    String uin;
    ProgressDialog progressDialog;
    /**
     * Seller fields joined with '|'; this value is read only in the employ_seller branch.
     */
    String packedInfo;
    private StaffInfo employee;
    ImageView avatar;
    private String tag = "EmployInfoActivity";

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.employ_chat:
            if (fromChat) {
                finish();
            } else if (employee != null) {
                // The StaffInfo goes under "EmployInfoActivity" and a null byte array under
                // "EmployInfoActivityarr". The chat is started for a result with request code 1,
                // so a -100 coming back from it reaches onActivityResult.
                Intent intent = new Intent(this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "EmployInfoActivity");
                bundle.putSerializable("EmployInfoActivity", employee);
                bundle.putByteArray("EmployInfoActivity" + "arr", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
            break;
        case R.id.employ_seller:
            /** seller fields packed as a '|' separated string */
            if (!"".equals(packedInfo) && null != packedInfo) {
                StoreSearchItem itemInfo = new StoreSearchItem();
                // split takes a regex, so the bar has to be escaped. The string needs at least 11
                // fields, because index 10 holds the name and indexes 1 to 4 hold title, address,
                // phone and description. Example: "a|T|Addr|123|Desc|f|g|h|i|j|Shop" gives the
                // name Shop and the title T.
                String[] valueStrings = packedInfo.split("\\|");
                /*** set parameters */
                itemInfo.setName(valueStrings[10]);
                // The seller page is loaded for the employee's own uin.
                itemInfo.setUin(uin);
                itemInfo.setTitle(valueStrings[1]);
                itemInfo.setAddress(valueStrings[2]);
                itemInfo.setPhone(valueStrings[3]);
                itemInfo.setDescription(valueStrings[4]);
                ViewHelper.startActivityWithData(this, SellerInfoActivity.class,
                        "EmployInfoActivity", itemInfo, null);
            }
            // This check runs separately from the packed string, so an employee passed in from the
            // list opens the seller page with the employee's name, uin and title.
            if (employee != null) {
                StoreSearchItem itemInfo = new StoreSearchItem();
                /*** set parameters */
                itemInfo.setName(employee.getName());
                itemInfo.setUin(employee.getUin());
                itemInfo.setTitle(employee.getTitle());
                ViewHelper.startActivityWithData(this, SellerInfoActivity.class,
                        "EmployInfoActivity", itemInfo, null);
            }
            break;
        case R.id.employ_phone:
            String phone = phoneView.getText().toString();
            // Spaces are removed, so "12 34 56" dials as "123456"; an empty text places no call.
            phone = phone.replaceAll(" ", "");
            /** dial the number */
            if (phone != null && !"".equals(phone)) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phone));
                startActivity(callIntent);
            }
            break;
        case R.id.header_button_back:
            finish();
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.employ_info);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.customtitle);
        model = new RelationQueryImpl();
        sectionView = (TextView) findViewById(R.id.employ_section);
        phoneView = (TextView) findViewById(R.id.employ_phone_content);
        genderView = (TextView) findViewById(R.id.em_gender_text);
        nameView = (TextView) findViewById(R.id.em_name_text);
        addressView = (TextView) findViewById(R.id.em_address);
        sellerLayout = (LinearLayout) findViewById(R.id.employ_seller);
        chatLayout = (LinearLayout) findViewById(R.id.employ_chat);
        chatLayout.setOnClickListener(this);
        sellerLayout.setOnClickListener(this);
        contactLayout = (LinearLayout) findViewById(R.id.employ_contact);
        avatar = (ImageView) findViewById(R.id.em_avatar_image);
        // The header title view shows the employee's job title, not the name.
        positionView = (TextView) findViewById(R.id.header_text_title);
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.employ_phone);
        phoneLayout.setOnClickListener(this);
        Button backBtn = (Button) findViewById(R.id.header_button_back);
        backBtn.setOnClickListener(this);
        /** get the bundle object */
        Bundle bundle = getIntent().getExtras();
        String source = bundle.getString("from");
        // "from" is matched exactly, and a source other than the two handled leaves every view
        // unfilled.
        if ("ChatActivity".equals(source)) {
            uin = bundle.getString("receivedUin");
            String avatarPath = database.getImageUri(uin);
            if ((avatarPath != null) && (!"".equals(avatarPath))) {
                try {
                    Drawable drawable = BitmapUtil.loadDrawable(this, "file://"
                            + avatarPath, 2);
                    if (drawable == null) {
                        avatar.setBackgroundResource(R.drawable.employ_default);
                    } else {
                        avatar.setBackgroundDrawable(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                defaultAvatar = true;
            }
            /** load the employee's avatar and information. */
            if (uin != null && !"".equals(uin)) {
                ViewHelper.loadAvatar(this, database, uin, avatar);
                progressDialog = DialogUtils.createProgressDialog(this, R.string.loading);
                progressDialog.show();
                loadingInfo = true;
                loadingAvatar = true;
                avatarThread = new EmployInfoLoadThread(this);
                /** start the thread */
                avatarThread.start();
            }
            // fromChat is set even when the uin was empty, so the chat button still finishes this
            // screen.
            fromChat = true;
        }
        if ("EmploeeListActivity".equals(source)) {
            fromChat = false;
            employee = (StaffInfo) bundle
                    .getSerializable("EmploeeListActivity");
            // The StaffInfo under "EmploeeListActivity" supplies the uin, the avatar bytes and
            // every text field. The bytes are decoded and passed through BitmapUtil.roundCorners
            // with 5; without bytes, the default image is used.
            uin = employee.getUin();
            byte[] arr = employee.getAvatar();
            if (arr != null) {
                Bitmap bitmap = BitmapUtil.decodeBytes(arr);
                Bitmap roundBmp = BitmapUtil.roundCorners(bitmap, 5);
                avatar.setImageBitmap(roundBmp);
            } else {
                avatar.setBackgroundResource(R.drawable.employ_default);
            }
            nameView.setText(employee.getName());
            positionView.setText(employee.getTitle());
            sectionView.setText(employee.getSection());
            phoneView.setText(employee.getPhone());
            addressView.setText(employee.getAddress());
            // Gender codes are compared as strings, and any value other than these three leaves
            // the gender text as it is.
            String gender = employee.getGender();
            /** 0 female, 1 male, 2 not disclosed */
            if (gender.equals("0")) {
                genderView.setText("女");
            } else if (gender.equals("1")) {
                genderView.setText("男");
            } else if (gender.equals("2")) {
                genderView.setText("保密");
            }
            name = employee.getName();
            department = employee.getDepartment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same -100 unwinding as in the employee list: the code is set as this screen's own
        // result before finishing, so its caller closes too.
        if (resultCode == -100) {
            setResult(-100, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the interrupt. avatarThread stays null unless the screen was
        // opened from a chat with a non-empty uin.
        loadingAvatar = false;
        if (avatarThread != null) {
            avatarThread.interrupt();
        }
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
     * Set only when the screen is opened from a chat and no stored avatar path exists; otherwise
     * it keeps its default of false.
     */
    boolean defaultAvatar;
    Handler handler = new EmployInfoHandler(this);
}
