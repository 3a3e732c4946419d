package resources;

import com.free.vpn.R;

/** The colours of the help texts' links and of the ticket form's field states. */
public final class SupportColors {
    public static final int LINK = R.color.purple;
    public static final int status_default = R.color.help_status_default;
    public static final int status_error = R.color.help_status_error;

    private SupportColors() {
    }
}
