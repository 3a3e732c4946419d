// Stand-in for the Google Mobile Ads SDK's response info: which ad unit the stand-in served.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String adUnitId;

    public ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "ResponseInfo(stand-in, adUnitId=" + adUnitId + ")";
    }
}
