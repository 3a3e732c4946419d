/*
 * Application class that stores itself in static fields at startup, so other code can reach the
 * application and its context without having one passed in. It also initializes the ad SDK once.
 * getAppPreferences returns the app's private shared-preferences file under a fixed name.
 */
package com.lorredex.patiapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import com.huawei.hms.ads.HwAds;

public class MainApp extends MultiDexApplication {

    @SuppressLint("StaticFieldLeak")
    public static MainApp instance;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static synchronized MainApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public SharedPreferences getAppPreferences() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext stay null until this runs, so the static getters return null if
        // they are called before the application is created.
        instance = this;
        appContext = this;
        HwAds.init(this);
    }
}
