package res;

import com.free.vpn.R;

/** Ids that the help screen's host gives its navigation: the container its fragments are added to. */
public final class StringIds {
    public static final int helpScreen = R.id.fragmentContainer;

    private StringIds() {
    }
}
