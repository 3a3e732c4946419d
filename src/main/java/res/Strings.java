/*
 * Holds the R.string ids of the two log subjects and the log-cleared message.
 */
package res;

import com.free.vpn.R;

/** Strings of the log tabs. */
public final class Strings {
    public static final int ikeLogSubject = R.string.d_ike_log_subject;
    public static final int logCleared = R.string.d_log_cleared;
    public static final int openVpnLogSubject = R.string.d_open_vpn_log_subject;

    private Strings() {
    }
}
