/*
 * Timer job that cancels itself once AppState.exiting is true. Otherwise it calls
 * MachineReporterImpl.reportMachine with the scheduler's context.
 */
package com.garrilix.util;

import android.util.Log;

import com.garrilix.common.AppState;
import com.garrilix.b.api.MachineReporter;
import com.garrilix.b.impl.MachineReporterImpl;

import java.util.TimerTask;

final class UploadTask extends TimerTask {
    final UploadScheduler scheduler;

    UploadTask(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        if (AppState.exiting) {
            cancel();
            return;
        }
        MachineReporter machine = new MachineReporterImpl();
        try {
            machine.reportMachine(this.scheduler.context);
        } catch (Exception e) {
            Log.w(UploadScheduler.class.toString(), "----------------------在对服务器监听中异常-------------------");
        }
    }
}
