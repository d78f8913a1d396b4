/*
 * Runs UploadTask on a new Timer right away and then every 10 seconds until AppState.exiting is
 * set.
 */
package com.garrilix.util;

import android.content.Context;

import com.garrilix.common.AppState;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UploadScheduler {
    Context context = null;
    TimerTask task = new UploadTask(this);

    public UploadScheduler(Context context) {
        this.context = context;
    }

    public final void start() {
        if (!AppState.exiting) {
            Timer Timer = new Timer();
            try {
                // The single task can be scheduled only once. A second start() makes schedule
                // throw, which sets exiting, and the running task then cancels itself on its next
                // run.
                Timer.schedule(this.task, new Date(), 10000);
            } catch (Exception e) {
                AppState.exiting = true;
            }
        }
    }
}
