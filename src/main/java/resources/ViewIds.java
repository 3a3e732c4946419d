/*
 * Collects the R.id values looked up by the home-screen, scroll-section and icon-row bindings.
 * Each field keeps the resource id's name and reads it from R directly, so renaming an id in a
 * layout needs the same rename here. The scroll-section ids and the three icon ids come first. The
 * rest are in alphabetical order, not in screen order. A file that also uses res.ViewIds must
 * qualify one of the two, because both classes are named ViewIds.
 */
package resources;

import com.free.vpn.R;

/** Ids of the views that the home-screen, scroll-section and icon-row bindings (app.binding2) look up. */
public final class ViewIds {
    /**
     * The icon-row ids are firstIcon, secondIcon and thirdIcon. Only the first sits here; the
     * other two come after the scroll-section ids.
     */
    public static final int firstIcon = R.id.firstIcon;
    /**
     * Every scroll-section id carries the scrollSection prefix. This keeps it distinct from the
     * similar unprefixed ids further down, such as logoImage and scrollSectionLogoImage.
     */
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
    /**
     * From this field to the end, the names are in alphabetical order, so a new id belongs at its
     * alphabetical place.
     */
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerImage = R.id.bannerImage;
    public static final int bannerImageTwo = R.id.bannerImageTwo;
    public static final int cardContainer = R.id.cardContainer;
    /**
     * Container suffixes sort alphabetically, which is why Three comes before Two here and in the
     * menu ids.
     */
    public static final int cardContainerThree = R.id.cardContainerThree;
    public static final int cardContainerTwo = R.id.cardContainerTwo;
    public static final int cardImage = R.id.cardImage;
    public static final int cardImageTwo = R.id.cardImageTwo;
    public static final int contentBarrier = R.id.contentBarrier;
    public static final int contentContainer = R.id.contentContainer;
    public static final int contentGroup = R.id.contentGroup;
    public static final int dividerLeft = R.id.dividerLeft;
    public static final int dividerRight = R.id.dividerRight;
    public static final int footerContainer = R.id.footerContainer;
    public static final int footerImageOne = R.id.footerImageOne;
    public static final int footerImageTwo = R.id.footerImageTwo;
    /**
     * This is the same R.id.fragmentContainer as res.StringIds.helpScreen and
     * routing.ContainerIds.CONTENT. All three are the same int, so changing the id in XML affects
     * every host that adds fragments through any of these names.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int frameContainer = R.id.frameContainer;
    public static final int freeBanner = R.id.freeBanner;
    public static final int freeContainer = R.id.freeContainer;
    public static final int freeImage = R.id.freeImage;
    public static final int freeTitle = R.id.freeTitle;
    public static final int headerContainer = R.id.headerContainer;
    public static final int iconImage = R.id.iconImage;
    public static final int iconRow = R.id.iconRow;
    public static final int itemContainer = R.id.itemContainer;
    public static final int itemContainerTwo = R.id.itemContainerTwo;
    public static final int itemImage = R.id.itemImage;
    public static final int itemImageTwo = R.id.itemImageTwo;
    public static final int linearContainer = R.id.linearContainer;
    /**
     * This is a different id from scrollSectionLogoImage; the two share only part of their name.
     */
    public static final int logoImage = R.id.logoImage;
    public static final int menuContainer = R.id.menuContainer;
    /**
     * The four menu containers and four menu images pair by suffix: none, Two, Three and Four. The
     * alphabetical listing puts Four before Three and Two.
     */
    public static final int menuContainerFour = R.id.menuContainerFour;
    public static final int menuContainerThree = R.id.menuContainerThree;
    public static final int menuContainerTwo = R.id.menuContainerTwo;
    public static final int menuImage = R.id.menuImage;
    public static final int menuImageFour = R.id.menuImageFour;
    public static final int menuImageThree = R.id.menuImageThree;
    public static final int menuImageTwo = R.id.menuImageTwo;
    /**
     * The premium and free groups mirror each other, each with a banner, container, image and
     * title id.
     */
    public static final int premiumBanner = R.id.premiumBanner;
    public static final int premiumContainer = R.id.premiumContainer;
    public static final int premiumImage = R.id.premiumImage;
    public static final int premiumTitle = R.id.premiumTitle;
    public static final int rowContainer = R.id.rowContainer;
    public static final int rowImage = R.id.rowImage;
    public static final int scrollContainer = R.id.scrollContainer;
    public static final int scrollImage = R.id.scrollImage;
    public static final int sectionContainer = R.id.sectionContainer;
    public static final int sectionContainerTwo = R.id.sectionContainerTwo;
    public static final int sectionImage = R.id.sectionImage;
    public static final int sectionImageTwo = R.id.sectionImageTwo;
    /**
     * There are eleven separators, First through Eleventh, listed alphabetically rather than in
     * order. For example, Eighth and Eleventh come before First.
     */
    public static final int separatorEighth = R.id.separatorEighth;
    public static final int separatorEleventh = R.id.separatorEleventh;
    public static final int separatorFifth = R.id.separatorFifth;
    public static final int separatorFirst = R.id.separatorFirst;
    public static final int separatorFourth = R.id.separatorFourth;
    public static final int separatorNinth = R.id.separatorNinth;
    public static final int separatorSecond = R.id.separatorSecond;
    public static final int separatorSeventh = R.id.separatorSeventh;
    public static final int separatorSixth = R.id.separatorSixth;
    public static final int separatorTenth = R.id.separatorTenth;
    public static final int separatorThird = R.id.separatorThird;
    /**
     * subscriptionContainer and subscriptionImage are a pair like the other container/image ids.
     */
    public static final int subscriptionContainer = R.id.subscriptionContainer;
    public static final int subscriptionImage = R.id.subscriptionImage;
    public static final int titleText = R.id.titleText;

    /**
     * The private constructor stops instantiation, since every member is a static id.
     */
    private ViewIds() {
    }
}
