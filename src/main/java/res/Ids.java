/*
 * Gives the binding and log code fixed names for R.id view ids, listed alphabetically by constant
 * name; several constants are aliases, so two names resolve to one id and one view, and renaming a
 * resource id means updating every constant that points to it.
 */
package res;

import com.free.vpn.R;

/** Ids of the views that the app.ui.binding3 bindings (the web page binding: the IP info screen) and the log tabs look up (two spellings of the log ids name one view). */
public final class Ids {
    /**
     * clearLog repeats action_clear and shareLog repeats action_share, both resolving to the same
     * menu ids.
     */
    public static final int action_clear = R.id.action_clear;
    public static final int action_share = R.id.action_share;
    public static final int cancelButton = R.id.cancel_button;
    public static final int clearLog = R.id.action_clear;
    /**
     * Constant and resource names differ here and below (contentContainer is native_ad_container),
     * so find a view by its R.id name, not the constant's.
     */
    public static final int contentContainer = R.id.native_ad_container;
    public static final int dividerView = R.id.divider;
    public static final int eighthSwitch = R.id.eighth_switch;
    public static final int fifthSwitch = R.id.fifth_switch;
    public static final int filterLabel = R.id.filter_label;
    public static final int firstInput = R.id.first_input;
    public static final int firstSwitch = R.id.first_switch;
    public static final int footerText = R.id.footer_text;
    public static final int fourthSwitch = R.id.fourth_switch;
    public static final int headerText = R.id.header_text;
    /**
     * Numbered labels: labelOne is the IP, labelTwo and labelThree latitude and longitude, then
     * labelFour to labelSeven city, region, country and postal code.
     */
    public static final int labelFive = R.id.text_region;
    public static final int labelFour = R.id.text_city;
    public static final int labelOne = R.id.text_ip;
    public static final int labelSeven = R.id.text_postal_code;
    public static final int labelSix = R.id.text_country;
    public static final int labelThree = R.id.text_longitude;
    public static final int labelTwo = R.id.text_latitude;
    public static final int levelSeekBar = R.id.level_seek_bar;
    /**
     * log_scroll and logScroll, like log_text and logText further down, are two spellings of one
     * id each.
     */
    public static final int log_scroll = R.id.log_scroll;
    public static final int log_text = R.id.log_text;
    public static final int logoImage = R.id.image_flag;
    public static final int logScroll = R.id.log_scroll;
    public static final int logText = R.id.log_text;
    public static final int primaryButton = R.id.primary_button;
    public static final int progressBar = R.id.progress_bar;
    public static final int recyclerView = R.id.recycler_view;
    public static final int secondaryButton = R.id.secondary_button;
    public static final int secondInput = R.id.second_input;
    public static final int secondSwitch = R.id.second_switch;
    /**
     * sectionOne wraps the coordinates; sectionTwo to sectionFive follow labelFour to labelSeven
     * in the same order.
     */
    public static final int sectionFive = R.id.layout_postal_code;
    public static final int sectionFour = R.id.layout_country;
    public static final int sectionOne = R.id.layout_coordinates;
    public static final int sectionThree = R.id.layout_region;
    public static final int sectionTwo = R.id.layout_city;
    public static final int seventhSwitch = R.id.seventh_switch;
    public static final int shareLog = R.id.action_share;
    public static final int sixthSwitch = R.id.sixth_switch;
    public static final int tabLayout = R.id.tab_layout;
    public static final int thirdInput = R.id.third_input;
    public static final int thirdSwitch = R.id.third_switch;
    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.view_pager;
    public static final int webView = R.id.web_view;

    private Ids() {
    }
}
