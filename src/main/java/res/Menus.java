package res;

import com.free.vpn.R;

/** The log tabs' options menu (clear, share), under both names its users give it. */
public final class Menus {
    public static final int logMenu = R.menu.menu_log;
    public static final int menu_log = R.menu.menu_log;

    private Menus() {
    }
}
