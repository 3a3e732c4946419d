package resources;

import com.free.vpn.R;

/** Ids of the views that the scroll-section and icon-row bindings (app.binding2) look up. */
public final class ViewIds {
    public static final int firstIcon = R.id.firstIcon;
    public static final int scrollSectionActionContainer = R.id.scrollSectionActionContainer;
    public static final int scrollSectionActionImage = R.id.scrollSectionActionImage;
    public static final int scrollSectionCaptionText = R.id.scrollSectionCaptionText;
    public static final int scrollSectionDivider = R.id.scrollSectionDivider;
    public static final int scrollSectionFooterContainer = R.id.scrollSectionFooterContainer;
    public static final int scrollSectionHeaderContainer = R.id.scrollSectionHeaderContainer;
    public static final int scrollSectionIconImage = R.id.scrollSectionIconImage;
    public static final int scrollSectionListContainer = R.id.scrollSectionListContainer;
    public static final int scrollSectionLogoImage = R.id.scrollSectionLogoImage;
    public static final int scrollSectionSubtitleText = R.id.scrollSectionSubtitleText;
    public static final int scrollSectionTitleText = R.id.scrollSectionTitleText;
    public static final int secondIcon = R.id.secondIcon;
    public static final int thirdIcon = R.id.thirdIcon;

    private ViewIds() {
    }
}
