/*
 * Logs each new push token delivered by the HMS push service, after first handing it to the parent
 * handler.
 */
package com.lorredex.patiapps;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

public class MyPushService extends HmsMessageService {
    public static final String LOG_TAG = "PushDemoLog";

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // Calls the single-argument parent overload, so the bundle is not passed on.
        super.onNewToken(token);
        Log.i(LOG_TAG, "receive new token:" + token);

    }
}
