/*
 * Logs, then starts the state service on any broadcast this receiver gets; the intent's action is
 * never checked.
 */
package com.free.allconnect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.allconnect.service.AllStateService;

import logger.LogUtil;

/**
 * @description：开机自启动Receiver
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("BootReceiver onReceive start service");
        // Neither the context nor the intent is passed on.
        AllStateService.start();
    }
}
