package res;

import com.free.vpn.R;

/** Ids of the views that the web page binding (IP info screen) looks up. */
public final class Ids {
    public static final int contentContainer = R.id.native_ad_container;
    public static final int logoImage = R.id.image_flag;
    public static final int sectionOne = R.id.layout_coordinates;
    public static final int sectionTwo = R.id.layout_city;
    public static final int sectionThree = R.id.layout_region;
    public static final int sectionFour = R.id.layout_country;
    public static final int sectionFive = R.id.layout_postal_code;
    public static final int dividerView = R.id.divider;
    public static final int toolbar = R.id.toolbar;
    public static final int labelOne = R.id.text_ip;
    public static final int labelTwo = R.id.text_latitude;
    public static final int labelThree = R.id.text_longitude;
    public static final int labelFour = R.id.text_city;
    public static final int labelFive = R.id.text_region;
    public static final int labelSix = R.id.text_country;
    public static final int labelSeven = R.id.text_postal_code;
    public static final int webView = R.id.web_view;

    private Ids() {
    }
}
