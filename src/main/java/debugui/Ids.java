/*
 * Maps the debug info screen's names onto the generic view ids of a shared settings form layout.
 * The screen's code then reads as debug controls while the layout keeps neutral ids, and changing
 * one mapping rebinds that control to another form view.
 */
package debugui;

import com.free.vpn.R;

/** The debug info screen's views in its settings form (res/layout/settings_form.xml). */
public final class Ids {
    /**
     * These are the values of the R fields they copy, so they change with the resources on each
     * build.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int progressBar = R.id.progress_bar;
    public static final int debugInfo = R.id.header_text;
    public static final int infoText = R.id.footer_text;
    public static final int copyButton = R.id.primary_button;
    public static final int unsupportedButton = R.id.secondary_button;
    public static final int clearConnectModeButton = R.id.cancel_button;
    /**
     * The switches take the form's switches in order, from first to eighth.
     */
    public static final int unblockBanSwitch = R.id.first_switch;
    public static final int proxyAllowSwitch = R.id.second_switch;
    public static final int logWindowSwitch = R.id.third_switch;
    public static final int debugToastSwitch = R.id.fourth_switch;
    public static final int loadTestAdsSwitch = R.id.fifth_switch;
    public static final int languageChangeSwitch = R.id.sixth_switch;
    public static final int longPressSwitch = R.id.seventh_switch;
    public static final int fixIpSwitch = R.id.eighth_switch;
    /**
     * The three text inputs are country, message and IP address, in the form's order.
     */
    public static final int countryInput = R.id.first_input;
    public static final int msgInput = R.id.second_input;
    public static final int ipInput = R.id.third_input;

    /**
     * Holds constants only and is never instantiated.
     */
    private Ids() {
    }
}
