/*
 * Single-method callback; AnchorClickListener hands one to Balloon.onAnchorClick.
 */
package ui.balloon;

import android.view.View;

public interface ViewShowListener {
    void onShow(View view);
}
