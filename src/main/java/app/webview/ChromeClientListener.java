package app.webview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Receives events from CustomViewChromeClient. onHideView can get null when no custom view was
 * shown.
 */
public interface ChromeClientListener {
    /**
     * Called when a custom view has been hidden
     */
    void onHidden();

    /**
     * Called with the custom view that is being hidden
     */
    void onHideView(View view);

    /**
     * Called when a custom view has been shown
     */
    void onShowView(@NonNull View view);

    /**
     * Called when the current progress changes
     */
    void onProgress(int progress);
}
