/*
 * Two app-level helpers. exitApp shows a spinner and hands shutdown to ExitTask on a new thread.
 * loadUserInfo rebuilds the shared UserInfo object from values stored in preferences.
 */
package com.garrilix.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.garrilix.activity.R;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.util.DialogUtils;

public final class AppUtils {

    /**
     * The dialog is created and shown on the calling thread before the worker starts. ExitTask
     * later dismisses it, stops services and calls System.exit(0), so code that runs after this
     * call may be cut off at any point.
     */
    public static void exitApp(Context context) {
        ProgressDialog progressDialog;
        progressDialog = DialogUtils.createProgressDialog(context, R.string.exiting);
        progressDialog.show();
        Runnable runnable = new ExitTask(context, progressDialog);
        new Thread(runnable).start();
    }

    /**
     * Replaces the shared TQFairySoftApp.commonInstance with a new object and then fills it from the
     * private preferences file "baseUserInfo". Missing keys give "", never null. Renaming any key
     * here loses the values already stored under the old name.
     */
    public static void loadUserInfo(Context base){
        UserInfo userInfo = new UserInfo();
        // commonInstance is replaced before any setter runs, so the previous object is dropped and
        // the new one is filled in place.
        TQFairySoftApp.commonInstance = userInfo;
        SharedPreferences preferences = base.getSharedPreferences("baseUserInfo", Context.MODE_PRIVATE);
        userInfo.setUin(preferences.getString("uin",""));
        userInfo.setHttpAddress(preferences.getString("httpAddress", ""));
        userInfo.setHttpPort(preferences.getString("httpPort", ""));
        userInfo.setUdpAddress(preferences.getString("udpAddress", ""));
        userInfo.setUdpPort(preferences.getString("udpPort", ""));
        // The stored key is spelled nikeName while the field is nickName; a value written under
        // any other spelling is not found here and yields "".
        userInfo.setNickName(preferences.getString("nikeName", ""));
        userInfo.setInfo(preferences.getString("info", ""));
        userInfo.setToken(preferences.getString("token", ""));
        userInfo.setOrder(preferences.getString("order", ""));
        // Short keys such as au, bd and ci are the names on disk, and each must match the key used
        // when the preferences were written.
        userInfo.setAuthInfo(preferences.getString("au", ""));
        userInfo.setMobile(preferences.getString("mob", ""));
        userInfo.setMail(preferences.getString("mail", ""));
        userInfo.setSex(preferences.getString("sex", ""));
        userInfo.setBirthday(preferences.getString("bd", ""));
        userInfo.setUserScore(preferences.getString("usc", ""));
        userInfo.setHomeVillage(preferences.getString("hv", ""));
        userInfo.setHobby(preferences.getString("ha", ""));
        userInfo.setCityId(preferences.getString("cid", ""));
        userInfo.setCityName(preferences.getString("cn", ""));
        userInfo.setCityCode(preferences.getString("ci", ""));
        userInfo.setCityAddress(preferences.getString("ca", ""));
        userInfo.setCityMessage(preferences.getString("cms", ""));
        userInfo.setSkill(preferences.getString("skw", ""));
        userInfo.setCareerSchool(preferences.getString("csc", ""));
        userInfo.setCellPhone(preferences.getString("cph", ""));
        userInfo.setHomepage(preferences.getString("homepage", ""));
    }
}
