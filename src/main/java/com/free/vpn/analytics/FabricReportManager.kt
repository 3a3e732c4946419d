/*
 * Sends named events to Firebase Analytics through one shared instance.
 */
package com.free.vpn.analytics

import android.os.Bundle
import com.free.base.helper.util.Utils
import com.google.firebase.analytics.FirebaseAnalytics

object FabricReportManager {

    /**
     * Created on first logging call, bound to the application from Utils.getApp().
     */
    private val firebaseAnalytics:FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(Utils.getApp()) }

    /**
     * Passes an empty Bundle, so the event carries no parameters.
     */
    fun logEvent2(name:String){
        firebaseAnalytics.logEvent(name,Bundle())
    }

    fun logEventWithBundle(name:String,bundle: Bundle){
        firebaseAnalytics.logEvent(name,bundle)
    }
}
