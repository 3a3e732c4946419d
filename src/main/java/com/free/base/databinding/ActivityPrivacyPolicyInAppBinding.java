package com.free.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import androidx.viewbinding.ViewBinding;

/**
 * The in-app legal page: the whole screen is one WebView, so no layout resource is needed.
 */
public final class ActivityPrivacyPolicyInAppBinding implements ViewBinding {
    public final WebView webView;

    private ActivityPrivacyPolicyInAppBinding(WebView webView) {
        this.webView = webView;
    }

    public static ActivityPrivacyPolicyInAppBinding inflate(LayoutInflater inflater) {
        return new ActivityPrivacyPolicyInAppBinding(new WebView(inflater.getContext()));
    }

    @Override
    public View getRoot() {
        return webView;
    }
}
