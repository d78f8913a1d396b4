/*
 * Static UI and navigation helpers. showNewMessageNotification and goToHome both post under the
 * notification id R.drawable.icon, so each replaces the last, and stopAllServices cancels that id.
 * Emoticons live in text as tokens such as <12>. insertEmoticon writes them into an editor and
 * setEmoticonText turns them back into ImageSpans; both find the drawable through
 * FaceIds.formatFaceId and reflection on R.drawable. The startActivityWith* helpers store the
 * payload key itself under "from". startRotation and stopAnimation work as a pair on an ImageView.
 */
package com.garrilix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.activity.ChatActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.common.AppState;
import com.garrilix.common.AppUtils;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.services.LocationServer;
import com.garrilix.data.services.MusicServer;
import com.garrilix.model.DataWorker;
import com.garrilix.model.FaceIds;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.StoreSearchItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供若干方便操作UI的方法
 * 
 */
public final class ViewHelper {
    /**
     * ConcurrentHashMap, so it rejects null keys and values.
     */
    public static ConcurrentHashMap pendingTasks = new ConcurrentHashMap();

    public static String resultKey = "result";

    /**
     * Shutdown steps used by ExitTask. It clears the DataWorker running flag, cancels the
     * notification and marks AppState.exiting. It then stops both services, and finally stops and
     * destroys the map engine. The application context must be a TQFairySoftApp, or the cast
     * throws ClassCastException.
     */
    public static void stopAllServices(Context context) {
        //关闭线程
        DataWorker.running=false;
        //关闭通知
        ( (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE)) ).cancel(R.drawable.icon);
    	AppState.exiting = true;
    	context.stopService(new Intent(context,LocationServer.class));
    	context.stopService(new Intent(context,MusicServer.class));
    	TQFairySoftApp app = (TQFairySoftApp) context.getApplicationContext();
        //停止并销毁应用持有的引擎
    	app.mapManager.stop();
    	app.mapManager.destroy();
    }

    /**
     * 设置TextView文字部分超链接形式
     */
    public static void setClickableLink(Context context, TextView textView, int resourceId, short linkStart, short linkEnd) {
        // 装载内容到TextView
        SpannableString sp = new SpannableString(context.getResources().getString(resourceId));

        // 设置link的值及以及添加一个URLSpan
        sp.setSpan(new URLSpan(context.getResources().getString(R.string.howToSchedule)), linkStart, linkEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将链接部分设为黑色
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link target is always the howToSchedule string, whatever resourceId is. linkStart
        // and linkEnd are character offsets into the loaded text, and setSpan throws if they fall
        // outside it.
        textView.setText(sp);
        // 让链接可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 解析表情字符串，设置TextView值
     */
    public static void setEmoticonText(Context context, TextView textView, String info) throws IllegalAccessException,
            NoSuchFieldException {
        // matches() must cover the whole string and "." does not cross line breaks, so text
        // containing a newline takes the plain setText branch and its tokens show as raw text.
        if (Pattern.compile(".*\\<[\\d]+>.*").matcher(info).matches()) {
            Matcher matcher;

            StringBuffer containfaces = new StringBuffer();
            String strings[][] = new String[2][];
            // 从info中提取所有表情
            matcher = Pattern.compile("\\<[\\d]+>").matcher(info);
            while (matcher.find()) {
                containfaces.append(matcher.group());
                containfaces.append(",");
            }

            // 剔除掉表情的内容所有文字内容
            matcher = Pattern.compile("\\<[\\d]+>").matcher(info);
            // For example, "hi<12>there<3>" gives faces "<12>,<3>," and text "hi,there,". split
            // drops the trailing empty piece, so parts is [hi, there] and faces is [<12>, <3>].
            info = matcher.replaceAll(",");
            textView.setText("");
            // 保存info和表情
            strings[0] = info.split(",");
            strings[1] = containfaces.toString().split(",");
            String[] parts = strings[0];
            String[] faces = strings[1];
            // The loop appends parts[i] and then faces[i]. For "<1><2>x" the text becomes ",,x",
            // parts is ["", "", x], and the output reads <1>, <2>, x in order.
            int length = parts.length >= faces.length ? parts.length : faces.length;

            for (int i = 0; i < length; i++) {
                if (i < parts.length)
                    textView.append(parts[i]);
                if (i < faces.length) {
                    SpannableString ss = new SpannableString(faces[i]);
                    String faceName = FaceIds.formatFaceId(faces[i]);
                    // 获取表情图片的资源id
                    int resourceId = R.drawable.class.getDeclaredField(faceName).getInt(null);
                    // The span covers the token text, so the view's underlying text still holds
                    // "<12>" beneath the image.
                    ss.setSpan(new ImageSpan(context, resourceId), 0, faces[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.append(ss);
                }
            }
        } else {
            textView.setText(info);
        }
    }

    /**
     * 加载用户的头像
     */
    public static void loadAvatar(final Context context, FairyDataStore dataStore, final String uin,
            final ImageView imageView) {
        String imgUrl = dataStore.getImageUri(uin);
        // The equals call on the literal cannot throw on null; an empty or null path falls back to
        // the default avatar.
        if (("".equals(imgUrl)) || (imgUrl == null) ) {
            imageView.setBackgroundResource(R.drawable.avatar_sc);
        } else {
            try {
                String imageLocalUrl = "file://" + imgUrl;
                Drawable drawable;
                drawable = BitmapUtil.loadDrawable(context, imageLocalUrl, 5);

                if (drawable == null )
                    imageView.setBackgroundResource(R.drawable.avatar_sc);
                else
                    imageView.setBackgroundDrawable(drawable);

            } catch (Exception e) {
                // On an exception the ImageView keeps whatever background it already had.
                e.printStackTrace();
            }
        }
    }

    // 以下是几个常用的Activity跳转方法

    /**
     * activity之间跳转（无附带消息）
     */
    public static void startActivity(Context context, Class actClass) {
        Intent intent = new Intent(context, actClass);
        context.startActivity(intent);
    }

    /**
     * activity之间跳转 formact发送 intent 到新Activity
     */
    public static void startActivityWithMessage(Context context, Class clazz, String intentMsg, ItemRecord itm) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putString("from", intentMsg);
        // For example, intentMsg "search" yields from="search" with the record stored under
        // "search".
        bundle.putSerializable(intentMsg, itm);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * activity之间跳转 formact发送 intent 到新Activity
     */
    public static void startActivityWithData(Context context, Class clazz, String intentMsg, StoreSearchItem storeSearchItem, byte[] arr) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putString("from", intentMsg);
        bundle.putSerializable(intentMsg, storeSearchItem);
        // The byte array goes under intentMsg plus "arr"; for example "store" gives the keys from,
        // store and storearr.
        bundle.putByteArray(intentMsg + "arr", arr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * activity之间跳转 formact发送 intent 到新Activity（及String类型intentMsg）
     */
    public static void startActivityWithString(Context context, Class clazz, String intentMsg, String sendName) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putString("from", intentMsg);
        bundle.putString(intentMsg, sendName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 往EditView中插入相关表情
     */
    // 参数：表情名称、光标位置、编辑框内容
    public static void insertEmoticon(Context context, String infoName, int index, Editable infoCon) {
        // 内容是一个<表情> 这样的特殊串，拼成这样利于后期进行正则
        String info = "<" + infoName + ">";
        // For example, infoName "12" gives "<12>", the same token form that setEmoticonText
        // parses.
        SpannableString ss = new SpannableString(info);
        String facename = FaceIds.formatFaceId(info);

        // 获取图片资源
        int resourceId = 0;
        try {
            resourceId = R.drawable.class.getDeclaredField(facename).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 将表情图片设置到文本上
        ss.setSpan(new ImageSpan(context, resourceId), 0, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 光标位置无效时追加到末尾，否则插入到光标处
        if (index < 0 || index >= infoCon.length()) {
            // An index equal to the length also appends, which places the token at the end as
            // insert would. With "abc" and index 1 the result is "a", the token, then "bc".
            infoCon.append(ss);
        } else {
            infoCon.insert(index, ss);
        }
    }

    /**
     * 状态栏通知显示
     */
    public static void showNewMessageNotification(Context context, String title, int allMag,
            ItemRecord record) {
        // 新建状态栏通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 生成通知
        Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
        // 设置点击时通知跳转到聊天界面
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        // The record travels in the chat intent under "Notification", the key named by the from
        // extra, in the same layout the startActivityWith* helpers use.
        bundle.putString("from", "Notification");
        bundle.putSerializable("Notification", record);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its
        // extras replaced, so tapping opens the latest record.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // For example, allMag 3 gives "您有3条新消息".
        String str = "您有" + allMag + "条新消息";
        // recoverBuilder rebuilds a Notification.Builder from the legacy object, and the title,
        // text and tap intent are then set on it.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(str).setContentIntent(pendingIntent).build();
        // 把通知消息发到通知管理器里面
        notificationManager.notify(R.drawable.icon, notification);
    }

    /**
     * 刷新时旋转的图标
     */
    public static void startRotation(ImageView imageView) {
        // 创建一个线性插值
        LinearInterpolator interpolator = new LinearInterpolator();

        // Pivots at the view's centre (0.5 of its own width and height) and turns a full 360
        // degrees every 1000 ms.
        Animation am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(1000);// 动画时间
        // A count of -1 is Animation.INFINITE, so the spin runs until stopAnimation clears it; the
        // linear interpolator keeps the speed constant.
        am.setRepeatCount(-1);// 无限重复
        am.setRepeatCount(-1);// 设置次数无线
        am.setInterpolator(interpolator); // 设置插值器为线性插值器

        imageView.setAnimation(am);
        am.startNow(); // 执行动画
    }

    /**
     * listView高度自适应
     */
    public static void setListViewHeight(android.widget.ListView listView) {
        // 获取listView的adapter
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        // A null adapter leaves the layout unchanged.
        if (listAdapter == null) {
            return;
        }
        // listAdapter.getCount()返回数据项的数目
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with measure(0, 0),
            // meaning unspecified width and height.
            View temp = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            temp.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += temp.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // For example, 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 + 12 = 136. With no
        // rows the result is 12 minus one divider, here 10.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) + 12;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * 转到主页
     */
    public static void goToHome(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; the intent brings up
        // the home launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        context.startActivity(intent);
        String info = context.getResources().getString(R.string.YouSoftArrangeAround);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 生成通知
        Notification notification = new Notification(R.drawable.icon, context.getResources().getString(
				R.string.YouSoft), System.currentTimeMillis());
        // 设置点击时通知跳转到应用主界面
        Intent inte = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, inte, 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getResources().getString(
				R.string.YouSoft)).setContentText(info).setContentIntent(pendingIntent).build();
        // 把通知消息发到通知管理器里面
        notificationManager.notify(R.drawable.icon, notification);
        MainActivity.reloadPending = true;
    }

    /**
     * 停止刷新图标的旋转动画
     */
    public static void stopAnimation(ImageView icoRef) {
        // clearAnimation drops the transformation, so the icon returns to its unrotated position.
        icoRef.clearAnimation();
    }
}
