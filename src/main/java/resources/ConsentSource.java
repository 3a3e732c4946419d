package resources;

import com.free.vpn.R;

/** Layout of the scroll-section binding (app.binding2). */
public final class ConsentSource {
    public static final int scrollSection = R.layout.scroll_section;

    private ConsentSource() {
    }
}
