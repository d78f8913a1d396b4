/*
 * Reads device-wide data once and keeps it in static fields for the rest of the process: installed
 * apps with Chinese labels, phone contacts, the Android ID and the SIM operator class. Each getter
 * fills its cache on the first call and returns the same value afterwards, so later changes on the
 * device are not seen. contacts is public, so other code can set it back to null to force a
 * reload. Map values are LabeledIcon for apps and StoreSummary for contacts.
 */
package com.garrilix.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garrilix.model.LabeledIcon;
import com.garrilix.model.StoreSummary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取设备共性的信息
 */
public class DeviceInfo {
	//已安装应用图标信息
    private static Map installedApps = null;
    public static  Map contacts = null;
    private static String androidId = null;
    /**
     * 100 means not yet computed; getSimType replaces it with a value from 0 to 3.
     */
    private static int simType = 100;

	
	
	/**获取已安装程序的列表*/
    public static Map getInstalledApps(Context context) {
    	if(installedApps == null)
    		installedApps = loadInstalledApps(context);
        return installedApps;
    }
    
    /** 获取当前用户通讯录中的资料 */
    public static Map getContacts(Context context){
    	if(contacts == null){
	    	StoreSummary sto;
	    	Map map = new HashMap();
	    	ContentResolver resolver = context.getContentResolver();
	    	//固定写法，查询通讯录中指定字段的信息
	    	String[] columns = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER,Phone.SORT_KEY_ALTERNATIVE};
	    	
	    	// A null cursor leaves the map empty, and that empty map is still cached.
	    	Cursor cursor = resolver.query(Phone.CONTENT_URI, columns, null, null, null);
	    	if(cursor != null){
		    	while(cursor.moveToNext()){
		    		sto = new StoreSummary();
		    		//通讯录名称
		    		String name = cursor.getString(0) == null ? null : cursor.getString(0).trim();
		    		if(name != null && !name.equals(""))
		    			sto.setStoreName(name);
		    		//通讯录电话
		    		String number = cursor.getString(1) == null ? null : cursor.getString(1).trim();
		    		// Only digits are kept, so "+86 138-0000" becomes "861380000".
		    		if(number != null && !number.equals(""))
		    			//正则过滤下
		    			sto.setStorePhone(number.replaceAll("(?i)[^0-9]", ""));
		    		
		    		//排序关键字
		    		String address = cursor.getString(2) == null ? null : cursor.getString(2).trim();
		    		String homepage = "",end = "";
		    		// The sort key is turned into initials. "Li 李 Ming 明" loses its Chinese
		    		// characters and becomes "Li  Ming ". The double space becomes "|" and
		    		// lowercasing gives "li|ming ". The first character of each piece then gives
		    		// "lm".
		    		if(address != null && !address.equals("")){
		    			//去掉中文
		    			homepage = address.replaceAll("[\u4e00-\u9fa5]", "");
		    			//将两个空格替换成|并转成小写
		    			end = homepage.replaceAll("  ", "|").toLowerCase();
		    			sto.setStoreAddress(end);
		    			String[] arr = end.split("\\|");
		    			//取每一段的首字母
		    			String arrend = "";
		    			for(String pact : arr)
		    				if(pact.length() > 0)
		    					arrend += pact.charAt(0);
		    			sto.setStoreHours(arrend);
		    		}
		    		// The name is the key, so a null name gives the null key and a repeated name
		    		// keeps only the last row.
		    		map.put(name, sto);
		    	}
		    	cursor.close();
	    	}
	    	contacts = map;
    	}
    	return contacts;
    }
    
    /**获取Android设备Id*/
    public static String getAndroidId(Context context){
    	if(androidId == null)
    		androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	return androidId;
    }
    
    
    /**获取手机运营商,0未知运营商 1移动运营商 2联通运营商  3电信运营商*/
    public static int getSimType( Context context ) {
   	 // The listed operator codes map to the classes in the doc comment; a null or unlisted code
   	 // gives 0, which is cached like the others.
   	 if(simType == 100){
   		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
   		if ( simOperator != null ) {
			if (simOperator.equals("46000")|| simOperator.equals("46002") || simOperator.equals("46007"))
				simType = 1;
   			else if ( simOperator.equals("46001") )
   				simType = 2;
			else if ( simOperator.equals("46003") )
				simType = 3;
			else simType = 0;
   		}
   		else simType = 0;
   	 }
		return simType;		
	}

    
    /**加载已安装应用*/
    private static Map loadInstalledApps(Context context) {
        Map map = new HashMap();

        PackageManager manager = context.getPackageManager();

        List packageInfos = manager.getInstalledPackages(0);
        for (Iterator iterator = packageInfos.iterator(); iterator.hasNext(); ) {
            PackageInfo info = (PackageInfo)iterator.next();
            try {
            	
            	String regEx="[\\u4e00-\\u9fa5]";  //中文字符正则表达式
            	Pattern p = null;
            	Matcher m = null;
                //名称含中文、不含"保护"、不是"电话"且长度小于10的应用才加入列表
            	String pact = info.applicationInfo.loadLabel(manager).toString().trim();
            	p = Pattern.compile(regEx);
            	m = p.matcher(pact);
            	if(m.find() && !pact.contains("保护")&&!pact.equals("电话") && pact.length() < 10){
                	// The stored label has all whitespace removed, because \s* also matches every
                	// run inside the text, so "地图 助手" is keyed as "地图助手". Apps with equal labels
                	// overwrite each other.
                	LabeledIcon item = new LabeledIcon();
                    //对程序进行文本正则过滤
                    item.setLabel(info.applicationInfo.loadLabel(manager).toString().trim().replaceAll("\\s*|\\s*$", ""));
                    item.setCaption(info.applicationInfo.packageName.toString());
                    item.setIcon(info.applicationInfo.loadIcon(manager));
                    map.put(item.getLabel(), item);
            	}
            } catch (Exception e) {
                // A failure on one package is logged and skipped, so the remaining packages are
                // still listed.
                Log.d(DeviceInfo.class.toString(), "获取本机应用", e);
            }
        }
        return map;
    }
    
    /**
     * 得到当前包的版本号
     */
    public final int getVersionCode(Context context){
    	// Unlike the other members this is an instance method; it returns 0 when the package
    	// lookup throws.
    	int ver = 0;
    	PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.d(this.getClass().toString(), info.versionName + "    " + info.versionCode);
            ver = info.versionCode;
        } catch (Exception e) {
            Log.d(this.getClass().toString(), "获取版本号错误");
        }
    	return ver;
    }
}
