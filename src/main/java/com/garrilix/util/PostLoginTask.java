package com.garrilix.util;

import android.content.Context;

import com.garrilix.common.AppConfig;
import com.garrilix.common.AppUtils;

/**
 * Set-up after a successful login: the app switches to the logged-in mode and the shared user
 * (TQFairySoftApp.commonInstance) is reloaded from "baseUserInfo", which the login reply filled.
 */
public final class PostLoginTask {
    private final Context context;

    public PostLoginTask(Context context) {
        this.context = context;
    }

    public final void perform() {
        AppConfig.selectedMode = 1;
        AppUtils.loadUserInfo(context);
    }
}
