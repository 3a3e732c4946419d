package app.locale2;

import com.free.vpn.R;

/** Layout of the progress binding (app.ui.binding). */
public final class ViewIds {
    public static final int progressLayout = R.layout.progress_layout;

    private ViewIds() {
    }
}
