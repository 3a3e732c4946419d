/*
 * Holds typed references to the views of one inflated screen layout whose root is a
 * NestedScrollView, so callers can reach each child without doing their own lookups. The inflate
 * overloads build the view tree from ConsentSource.homeScreen and hand its root to bind. bind
 * resolves each required child by id in a fixed order and builds the instance only after every
 * lookup has passed the null check. The private constructor only stores what bind found, so each
 * public field is set once and belongs to that one view tree. One nested region is handed to
 * IconRowBinding.bind, which checks its own three children the same way.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import resources.ConsentSource;
import resources.ViewIds;

import com.quarato.base.uikit.view.FreeUserSubscriptionBanner;
import com.quarato.base.uikit.view.PremiumRootUserRegisterNowBanner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class HomeScreenBinding implements ViewBinding {
    /**
     * Root of the bound tree: the same object bind received as its argument. bind also stores it
     * in scrollContent.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * First id that bind checks. If several views are missing, the lookup order in bind decides
     * which id is reported, not this field order, though the two orders match here.
     */
    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View separatorFirst;

    @NonNull
    public final View separatorSecond;

    @NonNull
    public final View separatorThird;

    @NonNull
    public final View separatorFourth;

    @NonNull
    public final View separatorFifth;

    @NonNull
    public final View separatorSixth;

    @NonNull
    public final View separatorSeventh;

    @NonNull
    public final View separatorEighth;

    @NonNull
    public final View separatorNinth;

    @NonNull
    public final View separatorTenth;

    @NonNull
    public final View separatorEleventh;

    @NonNull
    public final RelativeLayout footerContainer;

    @NonNull
    public final ImageView footerImageOne;

    @NonNull
    public final ImageView footerImageTwo;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final RelativeLayout sectionContainer;

    @NonNull
    public final ImageView sectionImage;

    /**
     * Not looked up by id: bind fills this with the root view itself, so this field and getRoot
     * return the same NestedScrollView.
     */
    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final ImageView scrollImage;

    @NonNull
    public final RelativeLayout scrollContainer;

    /**
     * Bound as a plain required view; bind only checks that it exists and does not look at any
     * fragment it hosts.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Barrier and the Group below are ConstraintLayout helper views that act on other views by
     * their ids. They are views in the tree, so bind finds and null-checks them like any other
     * child.
     */
    @NonNull
    public final Barrier contentBarrier;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final Group contentGroup;

    @NonNull
    public final RelativeLayout itemContainer;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final RelativeLayout itemContainerTwo;

    @NonNull
    public final ImageView itemImageTwo;

    @NonNull
    public final RelativeLayout sectionContainerTwo;

    @NonNull
    public final ImageView sectionImageTwo;

    @NonNull
    public final View dividerLeft;

    @NonNull
    public final View dividerRight;

    @NonNull
    public final RelativeLayout cardContainer;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final RelativeLayout cardContainerTwo;

    @NonNull
    public final ImageView cardImageTwo;

    @NonNull
    public final RelativeLayout cardContainerThree;

    @NonNull
    public final RelativeLayout menuContainer;

    @NonNull
    public final ImageView menuImage;

    @NonNull
    public final RelativeLayout menuContainerTwo;

    @NonNull
    public final ImageView menuImageTwo;

    @NonNull
    public final RelativeLayout menuContainerThree;

    @NonNull
    public final ImageView menuImageThree;

    @NonNull
    public final RelativeLayout menuContainerFour;

    @NonNull
    public final ImageView menuImageFour;

    @NonNull
    public final RelativeLayout bannerContainer;

    @NonNull
    public final ImageView bannerImageTwo;

    /**
     * Custom view class from the uikit package. The view under this id must be an instance of it,
     * or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PremiumRootUserRegisterNowBanner premiumBanner;

    @NonNull
    public final RelativeLayout premiumContainer;

    @NonNull
    public final ImageView premiumImage;

    @NonNull
    public final TextView premiumTitle;

    @NonNull
    public final RelativeLayout subscriptionContainer;

    @NonNull
    public final ImageView subscriptionImage;

    /**
     * A nested binding rather than a view: bind wraps the subtree found under this id in an
     * IconRowBinding, and that binding's getRoot gives the LinearLayout.
     */
    @NonNull
    public final IconRowBinding iconRow;

    @NonNull
    public final RelativeLayout rowContainer;

    @NonNull
    public final ImageView rowImage;

    @NonNull
    public final FreeUserSubscriptionBanner freeBanner;

    @NonNull
    public final RelativeLayout freeContainer;

    @NonNull
    public final ImageView freeImage;

    /**
     * Last field, and the last id bind checks, so a layout missing several views reports this one
     * only when all the others exist.
     */
    @NonNull
    public final TextView freeTitle;

    /**
     * Only bind calls this, after every lookup has succeeded. Many parameters share a type (View,
     * ImageView, RelativeLayout), so a swapped pair in the new expression inside bind would still
     * compile but put views in the wrong fields.
     */
    private HomeScreenBinding(@NonNull NestedScrollView rootView, @NonNull RelativeLayout headerContainer, @NonNull ImageView logoImage, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull View separatorFirst, @NonNull View separatorSecond, @NonNull View separatorThird, @NonNull View separatorFourth, @NonNull View separatorFifth, @NonNull View separatorSixth, @NonNull View separatorSeventh, @NonNull View separatorEighth, @NonNull View separatorNinth, @NonNull View separatorTenth, @NonNull View separatorEleventh, @NonNull RelativeLayout footerContainer, @NonNull ImageView footerImageOne, @NonNull ImageView footerImageTwo, @NonNull RelativeLayout contentContainer, @NonNull RelativeLayout sectionContainer, @NonNull ImageView sectionImage, @NonNull NestedScrollView scrollContent, @NonNull ImageView scrollImage, @NonNull RelativeLayout scrollContainer, @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView bannerImage, @NonNull FrameLayout frameContainer, @NonNull Barrier contentBarrier, @NonNull LinearLayout linearContainer, @NonNull Group contentGroup, @NonNull RelativeLayout itemContainer, @NonNull ImageView itemImage, @NonNull RelativeLayout itemContainerTwo, @NonNull ImageView itemImageTwo, @NonNull RelativeLayout sectionContainerTwo, @NonNull ImageView sectionImageTwo, @NonNull View dividerLeft, @NonNull View dividerRight, @NonNull RelativeLayout cardContainer, @NonNull ImageView cardImage, @NonNull RelativeLayout cardContainerTwo, @NonNull ImageView cardImageTwo, @NonNull RelativeLayout cardContainerThree, @NonNull RelativeLayout menuContainer, @NonNull ImageView menuImage, @NonNull RelativeLayout menuContainerTwo, @NonNull ImageView menuImageTwo, @NonNull RelativeLayout menuContainerThree, @NonNull ImageView menuImageThree, @NonNull RelativeLayout menuContainerFour, @NonNull ImageView menuImageFour, @NonNull RelativeLayout bannerContainer, @NonNull ImageView bannerImageTwo, @NonNull PremiumRootUserRegisterNowBanner premiumBanner, @NonNull RelativeLayout premiumContainer, @NonNull ImageView premiumImage, @NonNull TextView premiumTitle, @NonNull RelativeLayout subscriptionContainer, @NonNull ImageView subscriptionImage, @NonNull IconRowBinding iconRow, @NonNull RelativeLayout rowContainer, @NonNull ImageView rowImage, @NonNull FreeUserSubscriptionBanner freeBanner, @NonNull RelativeLayout freeContainer, @NonNull ImageView freeImage, @NonNull TextView freeTitle) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.separatorFirst = separatorFirst;
        this.separatorSecond = separatorSecond;
        this.separatorThird = separatorThird;
        this.separatorFourth = separatorFourth;
        this.separatorFifth = separatorFifth;
        this.separatorSixth = separatorSixth;
        this.separatorSeventh = separatorSeventh;
        this.separatorEighth = separatorEighth;
        this.separatorNinth = separatorNinth;
        this.separatorTenth = separatorTenth;
        this.separatorEleventh = separatorEleventh;
        this.footerContainer = footerContainer;
        this.footerImageOne = footerImageOne;
        this.footerImageTwo = footerImageTwo;
        this.contentContainer = contentContainer;
        this.sectionContainer = sectionContainer;
        this.sectionImage = sectionImage;
        this.scrollContent = scrollContent;
        this.scrollImage = scrollImage;
        this.scrollContainer = scrollContainer;
        this.fragmentContainer = fragmentContainer;
        this.bannerImage = bannerImage;
        this.frameContainer = frameContainer;
        this.contentBarrier = contentBarrier;
        this.linearContainer = linearContainer;
        this.contentGroup = contentGroup;
        this.itemContainer = itemContainer;
        this.itemImage = itemImage;
        this.itemContainerTwo = itemContainerTwo;
        this.itemImageTwo = itemImageTwo;
        this.sectionContainerTwo = sectionContainerTwo;
        this.sectionImageTwo = sectionImageTwo;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.cardContainer = cardContainer;
        this.cardImage = cardImage;
        this.cardContainerTwo = cardContainerTwo;
        this.cardImageTwo = cardImageTwo;
        this.cardContainerThree = cardContainerThree;
        this.menuContainer = menuContainer;
        this.menuImage = menuImage;
        this.menuContainerTwo = menuContainerTwo;
        this.menuImageTwo = menuImageTwo;
        this.menuContainerThree = menuContainerThree;
        this.menuImageThree = menuImageThree;
        this.menuContainerFour = menuContainerFour;
        this.menuImageFour = menuImageFour;
        this.bannerContainer = bannerContainer;
        this.bannerImageTwo = bannerImageTwo;
        this.premiumBanner = premiumBanner;
        this.premiumContainer = premiumContainer;
        this.premiumImage = premiumImage;
        this.premiumTitle = premiumTitle;
        this.subscriptionContainer = subscriptionContainer;
        this.subscriptionImage = subscriptionImage;
        this.iconRow = iconRow;
        this.rowContainer = rowContainer;
        this.rowImage = rowImage;
        this.freeBanner = freeBanner;
        this.freeContainer = freeContainer;
        this.freeImage = freeImage;
        this.freeTitle = freeTitle;
    }

    /**
     * Returns the root given to the constructor. After an inflate call this is the freshly
     * inflated layout root, whether or not it was attached to a parent.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout_ attributes are not turned into
     * LayoutParams. The caller must add getRoot to a container itself.
     */
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, because addView is called on it
     * directly. With false, parent is used only so the inflater can build matching LayoutParams
     * for the root.
     */
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that inflate returns the layout's own root rather than
        // parent, which is the view bind needs.
        View root = inflater.inflate(ConsentSource.homeScreen, parent, false);
        if (attachToParent) {
            // addView keeps the LayoutParams the inflater built from parent and appends the root
            // as the parent's last child.
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child throws while the root is
        // already attached to parent.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a NestedScrollView and whose descendants hold every required
     * id, including one inflated elsewhere. The label scopes the found locals, so they exist only
     * on the success path that ends in the return.
     */
    @NonNull
    public static HomeScreenBinding bind(@NonNull View view) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            // id is assigned before each lookup, never after, so when a null check breaks out, id
            // still names the missing view. Moving an assignment below its lookup would report the
            // previous view's id instead.
            id = ViewIds.headerContainer;
            // findChildViewById searches the views below view, and its result is cast to the
            // declared local type. A view that has this id but a different class throws
            // ClassCastException here, not the missing-view exception.
            RelativeLayout headerContainer = ViewBindings.findChildViewById(view, id);
            if (headerContainer == null) break missingId;

            id = ViewIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(view, id);
            if (logoImage == null) break missingId;

            id = ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) break missingId;

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) break missingId;

            // The separators are checked in order, first through eleventh. If several are absent,
            // only the first missing one is reported, because the block stops at the first break.
            id = ViewIds.separatorFirst;
            View separatorFirst = ViewBindings.findChildViewById(view, id);
            if (separatorFirst == null) break missingId;

            id = ViewIds.separatorSecond;
            View separatorSecond = ViewBindings.findChildViewById(view, id);
            if (separatorSecond == null) break missingId;

            id = ViewIds.separatorThird;
            View separatorThird = ViewBindings.findChildViewById(view, id);
            if (separatorThird == null) break missingId;

            id = ViewIds.separatorFourth;
            View separatorFourth = ViewBindings.findChildViewById(view, id);
            if (separatorFourth == null) break missingId;

            id = ViewIds.separatorFifth;
            View separatorFifth = ViewBindings.findChildViewById(view, id);
            if (separatorFifth == null) break missingId;

            id = ViewIds.separatorSixth;
            View separatorSixth = ViewBindings.findChildViewById(view, id);
            if (separatorSixth == null) break missingId;

            id = ViewIds.separatorSeventh;
            View separatorSeventh = ViewBindings.findChildViewById(view, id);
            if (separatorSeventh == null) break missingId;

            id = ViewIds.separatorEighth;
            View separatorEighth = ViewBindings.findChildViewById(view, id);
            if (separatorEighth == null) break missingId;

            id = ViewIds.separatorNinth;
            View separatorNinth = ViewBindings.findChildViewById(view, id);
            if (separatorNinth == null) break missingId;

            id = ViewIds.separatorTenth;
            View separatorTenth = ViewBindings.findChildViewById(view, id);
            if (separatorTenth == null) break missingId;

            id = ViewIds.separatorEleventh;
            View separatorEleventh = ViewBindings.findChildViewById(view, id);
            if (separatorEleventh == null) break missingId;

            id = ViewIds.footerContainer;
            RelativeLayout footerContainer = ViewBindings.findChildViewById(view, id);
            if (footerContainer == null) break missingId;

            id = ViewIds.footerImageOne;
            ImageView footerImageOne = ViewBindings.findChildViewById(view, id);
            if (footerImageOne == null) break missingId;

            id = ViewIds.footerImageTwo;
            ImageView footerImageTwo = ViewBindings.findChildViewById(view, id);
            if (footerImageTwo == null) break missingId;

            id = ViewIds.contentContainer;
            RelativeLayout contentContainer = ViewBindings.findChildViewById(view, id);
            if (contentContainer == null) break missingId;

            id = ViewIds.sectionContainer;
            RelativeLayout sectionContainer = ViewBindings.findChildViewById(view, id);
            if (sectionContainer == null) break missingId;

            id = ViewIds.sectionImage;
            ImageView sectionImage = ViewBindings.findChildViewById(view, id);
            if (sectionImage == null) break missingId;

            // The root itself serves as scrollContent, with no id lookup. A root that is not a
            // NestedScrollView throws ClassCastException here, before any of the later ids are
            // checked.
            NestedScrollView scrollContent = (NestedScrollView) view;

            id = ViewIds.scrollImage;
            ImageView scrollImage = ViewBindings.findChildViewById(view, id);
            if (scrollImage == null) break missingId;

            id = ViewIds.scrollContainer;
            RelativeLayout scrollContainer = ViewBindings.findChildViewById(view, id);
            if (scrollContainer == null) break missingId;

            id = ViewIds.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fragmentContainer == null) break missingId;

            id = ViewIds.bannerImage;
            ImageView bannerImage = ViewBindings.findChildViewById(view, id);
            if (bannerImage == null) break missingId;

            id = ViewIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(view, id);
            if (frameContainer == null) break missingId;

            // A Barrier found here must really be a Barrier. A plain view left under this id would
            // throw ClassCastException, per the cast rule above.
            id = ViewIds.contentBarrier;
            Barrier contentBarrier = ViewBindings.findChildViewById(view, id);
            if (contentBarrier == null) break missingId;

            id = ViewIds.linearContainer;
            LinearLayout linearContainer = ViewBindings.findChildViewById(view, id);
            if (linearContainer == null) break missingId;

            id = ViewIds.contentGroup;
            Group contentGroup = ViewBindings.findChildViewById(view, id);
            if (contentGroup == null) break missingId;

            id = ViewIds.itemContainer;
            RelativeLayout itemContainer = ViewBindings.findChildViewById(view, id);
            if (itemContainer == null) break missingId;

            id = ViewIds.itemImage;
            ImageView itemImage = ViewBindings.findChildViewById(view, id);
            if (itemImage == null) break missingId;

            id = ViewIds.itemContainerTwo;
            RelativeLayout itemContainerTwo = ViewBindings.findChildViewById(view, id);
            if (itemContainerTwo == null) break missingId;

            id = ViewIds.itemImageTwo;
            ImageView itemImageTwo = ViewBindings.findChildViewById(view, id);
            if (itemImageTwo == null) break missingId;

            id = ViewIds.sectionContainerTwo;
            RelativeLayout sectionContainerTwo = ViewBindings.findChildViewById(view, id);
            if (sectionContainerTwo == null) break missingId;

            id = ViewIds.sectionImageTwo;
            ImageView sectionImageTwo = ViewBindings.findChildViewById(view, id);
            if (sectionImageTwo == null) break missingId;

            id = ViewIds.dividerLeft;
            View dividerLeft = ViewBindings.findChildViewById(view, id);
            if (dividerLeft == null) break missingId;

            id = ViewIds.dividerRight;
            View dividerRight = ViewBindings.findChildViewById(view, id);
            if (dividerRight == null) break missingId;

            id = ViewIds.cardContainer;
            RelativeLayout cardContainer = ViewBindings.findChildViewById(view, id);
            if (cardContainer == null) break missingId;

            id = ViewIds.cardImage;
            ImageView cardImage = ViewBindings.findChildViewById(view, id);
            if (cardImage == null) break missingId;

            id = ViewIds.cardContainerTwo;
            RelativeLayout cardContainerTwo = ViewBindings.findChildViewById(view, id);
            if (cardContainerTwo == null) break missingId;

            id = ViewIds.cardImageTwo;
            ImageView cardImageTwo = ViewBindings.findChildViewById(view, id);
            if (cardImageTwo == null) break missingId;

            id = ViewIds.cardContainerThree;
            RelativeLayout cardContainerThree = ViewBindings.findChildViewById(view, id);
            if (cardContainerThree == null) break missingId;

            id = ViewIds.menuContainer;
            RelativeLayout menuContainer = ViewBindings.findChildViewById(view, id);
            if (menuContainer == null) break missingId;

            id = ViewIds.menuImage;
            ImageView menuImage = ViewBindings.findChildViewById(view, id);
            if (menuImage == null) break missingId;

            id = ViewIds.menuContainerTwo;
            RelativeLayout menuContainerTwo = ViewBindings.findChildViewById(view, id);
            if (menuContainerTwo == null) break missingId;

            id = ViewIds.menuImageTwo;
            ImageView menuImageTwo = ViewBindings.findChildViewById(view, id);
            if (menuImageTwo == null) break missingId;

            id = ViewIds.menuContainerThree;
            RelativeLayout menuContainerThree = ViewBindings.findChildViewById(view, id);
            if (menuContainerThree == null) break missingId;

            id = ViewIds.menuImageThree;
            ImageView menuImageThree = ViewBindings.findChildViewById(view, id);
            if (menuImageThree == null) break missingId;

            id = ViewIds.menuContainerFour;
            RelativeLayout menuContainerFour = ViewBindings.findChildViewById(view, id);
            if (menuContainerFour == null) break missingId;

            id = ViewIds.menuImageFour;
            ImageView menuImageFour = ViewBindings.findChildViewById(view, id);
            if (menuImageFour == null) break missingId;

            id = ViewIds.bannerContainer;
            RelativeLayout bannerContainer = ViewBindings.findChildViewById(view, id);
            if (bannerContainer == null) break missingId;

            id = ViewIds.bannerImageTwo;
            ImageView bannerImageTwo = ViewBindings.findChildViewById(view, id);
            if (bannerImageTwo == null) break missingId;

            // The premium and free banners are the two uikit view classes; each lookup is typed to
            // its class, so the rule about a view of the wrong class applies to both.
            id = ViewIds.premiumBanner;
            PremiumRootUserRegisterNowBanner premiumBanner = ViewBindings.findChildViewById(view, id);
            if (premiumBanner == null) break missingId;

            id = ViewIds.premiumContainer;
            RelativeLayout premiumContainer = ViewBindings.findChildViewById(view, id);
            if (premiumContainer == null) break missingId;

            id = ViewIds.premiumImage;
            ImageView premiumImage = ViewBindings.findChildViewById(view, id);
            if (premiumImage == null) break missingId;

            id = ViewIds.premiumTitle;
            TextView premiumTitle = ViewBindings.findChildViewById(view, id);
            if (premiumTitle == null) break missingId;

            id = ViewIds.subscriptionContainer;
            RelativeLayout subscriptionContainer = ViewBindings.findChildViewById(view, id);
            if (subscriptionContainer == null) break missingId;

            id = ViewIds.subscriptionImage;
            ImageView subscriptionImage = ViewBindings.findChildViewById(view, id);
            if (subscriptionImage == null) break missingId;

            // The included row is looked up as a plain View first, so a missing row reports the
            // row's own id. Its children are checked in the next step.
            id = ViewIds.iconRow;
            View iconRowRoot = ViewBindings.findChildViewById(view, id);
            if (iconRowRoot == null) break missingId;
            // IconRowBinding.bind checks three icons and then casts iconRowRoot to LinearLayout. A
            // failure there throws its own exception naming the icon's id, which leaves this
            // method before the label exit is reached.
            IconRowBinding iconRow = IconRowBinding.bind(iconRowRoot);

            id = ViewIds.rowContainer;
            RelativeLayout rowContainer = ViewBindings.findChildViewById(view, id);
            if (rowContainer == null) break missingId;

            id = ViewIds.rowImage;
            ImageView rowImage = ViewBindings.findChildViewById(view, id);
            if (rowImage == null) break missingId;

            id = ViewIds.freeBanner;
            FreeUserSubscriptionBanner freeBanner = ViewBindings.findChildViewById(view, id);
            if (freeBanner == null) break missingId;

            id = ViewIds.freeContainer;
            RelativeLayout freeContainer = ViewBindings.findChildViewById(view, id);
            if (freeContainer == null) break missingId;

            id = ViewIds.freeImage;
            ImageView freeImage = ViewBindings.findChildViewById(view, id);
            if (freeImage == null) break missingId;

            // Last required lookup. Once it passes, every local in the block is non-null, which
            // keeps the constructor's @NonNull parameters true.
            id = ViewIds.freeTitle;
            TextView freeTitle = ViewBindings.findChildViewById(view, id);
            if (freeTitle == null) break missingId;

            // The root is cast again here, although scrollContent already holds the same object,
            // so rootView and scrollContent end up as identical references. The arguments must
            // follow the constructor's parameter list exactly.
            return new HomeScreenBinding((NestedScrollView) view, headerContainer, logoImage, iconImage, titleText, separatorFirst, separatorSecond, separatorThird, separatorFourth, separatorFifth, separatorSixth, separatorSeventh, separatorEighth, separatorNinth, separatorTenth, separatorEleventh, footerContainer, footerImageOne, footerImageTwo, contentContainer, sectionContainer, sectionImage, scrollContent, scrollImage, scrollContainer, fragmentContainer, bannerImage, frameContainer, contentBarrier, linearContainer, contentGroup, itemContainer, itemImage, itemContainerTwo, itemImageTwo, sectionContainerTwo, sectionImageTwo, dividerLeft, dividerRight, cardContainer, cardImage, cardContainerTwo, cardImageTwo, cardContainerThree, menuContainer, menuImage, menuContainerTwo, menuImageTwo, menuContainerThree, menuImageThree, menuContainerFour, menuImageFour, bannerContainer, bannerImageTwo, premiumBanner, premiumContainer, premiumImage, premiumTitle, subscriptionContainer, subscriptionImage, iconRow, rowContainer, rowImage, freeBanner, freeContainer, freeImage, freeTitle);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name,
        // of the form package:type/entry, which makes the message readable. It throws
        // Resources.NotFoundException if the id has no resource name.
        String missingId = view.getResources().getResourceName(id);
        // A layout that lacks a required id surfaces to callers as a NullPointerException. Its
        // message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
