package com.garrilix.activity;

import android.os.Looper;
import android.os.Message;

import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.b.impl.RequestForwarderImpl;
import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseUtil;
import com.garrilix.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * When isLoading, saves the edited seller info. Then, if the logo changed, copies the picked image
 * into the image directory, uploads it and caches its local path.
 */
final class SellerInfoModifyThread extends Thread {
    final SellerInfoModifyActivity activity;

    SellerInfoModifyThread(SellerInfoModifyActivity activity) {
      super();
      this.activity=activity;
    }

    @Override
    public final void run() {
        super.run();
        // The results are posted to the activity's handler, which applies them on the UI thread.
        Looper.prepare();
            if (this.activity.isLoading) {               			
           {
           Message msg=new Message();
           try {
        	   RelationQueryImpl userInfoServiceInterImpl= this.activity.sellerProfile;
        	   String introValue = this.activity.introValue;
        	   String categoryId = this.activity.categoryId;
        	   String addressValue = this.activity.addressValue;
        	   String nameValue = this.activity.nameValue;
        	   String phoneValue = this.activity.phoneValue;
        	   // WeChat, email and website are always sent empty.
        	   String wechatValue ="";
        	   String emailValue ="";
        	   String websiteValue ="";
        	   String ownerValue = this.activity.ownerValue;
		            RequestCodec codec = new HttpDataClient();
		            String personalURL="l.jsp";
		            String reply=codec.buildSignedQuery(personalURL, RequestBuilder.buildwriteParams(ownerValue,introValue,categoryId,websiteValue,emailValue,wechatValue,addressValue,nameValue,phoneValue), "get");
		            // A null or empty reply counts as failure without being parsed.
		            boolean success = reply != null&&!reply.equalsIgnoreCase("") ? ResponseUtil.isSuccess(reply) : false;
	            	msg.what = 1;
	            	msg.obj = success;
			}catch (Exception e) {
           	                    e.printStackTrace();               		
           	                    msg.what = 0;     	                
		}
    	this.activity.handler.sendMessage(msg);
    	SellerInfoModifyActivity.resetLoading(activity);
        }
           }
            if(this.activity.logoChanged){
            	// An empty logoUrl skips the upload and leaves logoChanged set.
            	if(!("".equals(this.activity.logoUrl))){
                    Message msg=new Message();
                    try {
                    	File logoFile = new File(activity.logoUrl.replace("file://", ""));
               			File dir = FileUtils.createDirectory(AppConfig.imageDir);
               			FileInputStream fis = new FileInputStream(logoFile);
               			String oldPath = dir.getPath();
               			String oldName = "companylogo.jpeg";
               			//保存公司logo。并获取本地存储路径
               			String result = FileUtils.saveStream(fis, oldPath, oldName);
               			String filePath = result;
               			// The picked source file is deleted after copying; only the saved copy
               			// remains.
               			logoFile.delete();
                    	RequestForwarderImpl service = new RequestForwarderImpl();
                    	String url = "http://vip.service.example/vip/jluploadcomlogo.do";
                    	String strid = TQFairySoftApp.commonInstance.getUin();
                    	String token = TQFairySoftApp.commonInstance.getToken();
                    	String type = "android";
                    	String adminUin = TQFairySoftApp.commonInstance.getUin();
                    	String companyId = "0";
                    	// companyid is always sent as 0 and ext as png.
                    	String map = "strid="+strid+"&token="+token+"&type="+type+"&adminUin="+adminUin+"&companyid="+companyId+"&ext="+"png";
                		String fileUrl=  "file://"+filePath;
                    	boolean success = service.forwardRequest(url, map, fileUrl, activity);
                    	if(success){
							// The cached logo path changes only after a successful upload.
							activity.prefStore.writeString(activity, SellerInfoActivity.logoCacheName, "file://"+filePath);
         					}
                    	activity.dismissProgress();
						msg.obj = success;
						msg.what = 2;
                    }catch (Exception e) {
           	                    e.printStackTrace();
           	                    msg.what = 3;
                    }
            	this.activity.handler.sendMessage(msg);
            	SellerInfoModifyActivity.resetLogoChanged(activity);
            }
            }
        }
    }
