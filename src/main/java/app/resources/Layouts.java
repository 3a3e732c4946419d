/*
 * Exposes layout resource ids as Java constants, and the private constructor keeps the class from
 * being instantiated.
 */
package app.resources;

import com.free.vpn.R;

/** Layouts of the settings and profile bindings. */
public final class Layouts {
    public static final int fragmentContainer = R.layout.fragment_container;
    public static final int profileHeader = R.layout.profile_header;
    public static final int profileItem = R.layout.profile_item;
    public static final int settings = R.layout.settings;

    private Layouts() {
    }
}
