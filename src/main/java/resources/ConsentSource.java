package resources;

import com.free.vpn.R;

/** Layouts of the home-screen and scroll-section bindings (app.binding2). */
public final class ConsentSource {
    public static final int homeScreen = R.layout.home_screen;
    public static final int scrollSection = R.layout.scroll_section;

    private ConsentSource() {
    }
}
