package nativeads

import com.google.android.gms.ads.nativead.NativeAd

/** A native ad as the logs show it: its headline and advertiser. */
fun NativeAd.format(): String = "NativeAd(headline=$headline, advertiser=$advertiser)"
