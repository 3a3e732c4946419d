/*
 * Web chrome client that keeps the currently shown full-screen custom view and its callback, and
 * reports show, hide and page progress to a listener.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public final class CustomViewChromeClient extends WebChromeClient {
    private final ChromeClientListener listener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public CustomViewChromeClient(@NonNull ChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHideCustomView() {
        // The listener receives the view before the field is cleared; if no view was shown, it
        // receives null.
        listener.onHideView(customView);
        customView = null;
        if (customViewCallback != null) {
            // Tells the WebView the custom view is gone; onHidden then fires only after both
            // fields are cleared.
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = null;
        listener.onHidden();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.onProgress(newProgress);
    }

    @Override
    public void onShowCustomView(
            View view,
            CustomViewCallback callback
    ) {
        customView = view;
        customViewCallback = callback;
        listener.onShowView(customView);
    }
}
