package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

import com.garrilix.util.ToastUtil;

/**
 * Handles the post-registration login results on the UI thread. 200 resets the register flag and
 * passes a non-empty reply to onLoginResult, or dismisses the dialog with a retry toast if the
 * reply is empty. 201 (timeout) dismisses the dialog and resets the flag. 202 (service
 * unavailable) and 203 (exception) dismiss the dialog with a retry toast.
 */
final class RegistSuccessHandler extends Handler {

	final RegistSuccessActivity activity;

	RegistSuccessHandler(RegistSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		// 服务器已验证完毕
		if (what == 200) {
			String resultDesc = (String) message.obj;
			activity.resetRegisterFlag();
			if (resultDesc == null || "".equals(resultDesc)) {
				activity.progressDialog.dismiss();
				ToastUtil.show(activity, "与服务器连接异常，请再次点击确定");
			} else {
				activity.onLoginResult(resultDesc);
			}
		}
		// 登陆已超时
		if (what == 201) {
			activity.progressDialog.dismiss();
			activity.resetRegisterFlag();
			ToastUtil.show(activity, "连接超时,，请再次点击确定！");
		}
		// 校验服务不可用
		if (what == 202) {
			// The flag is not reset here; the thread resets it after every send.
			ToastUtil.show(activity, "未获取到服务器地址，请再次点击确定");
			activity.progressDialog.dismiss();
		}
		// 出现数据加载异常
		if (what == 203) {
			activity.progressDialog.dismiss();
			ToastUtil.show(activity, "数据加载失败，请再次点击确定");
		}
	}
}
