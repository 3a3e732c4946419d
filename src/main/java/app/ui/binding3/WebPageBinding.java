/*
 * Binds the web page layout to typed fields: a LinearLayout root with a fragment container, a
 * logo, five section rows, a divider, a toolbar, seven labels and a FixedWebView. inflate and
 * inflateAttach both finish in bind. bind looks up each child by id in a fixed order and either
 * builds the binding or throws, naming the first id that came back null. bottomBar is the only
 * field not found by id, because it is the root itself.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import com.free.base.view.FixedWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;
import res.Layouts;

public final class WebPageBinding implements ViewBinding {

    private final LinearLayout rootLayout;
    public final FragmentContainerView contentContainer;
    public final ImageView logoImage;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final LinearLayout sectionFive;
    /**
     * Typed as plain View, so any view class with this id is accepted; bind applies no cast to it.
     */
    public final View dividerView;
    /**
     * The same object as rootLayout, since bind sets it from rootView.
     */
    public final LinearLayout bottomBar;
    public final Toolbar toolbar;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final FixedWebView webView;

    /**
     * Only bind calls this, after every lookup has succeeded. The five LinearLayouts and seven
     * TextViews share types, so a swapped argument would compile and silently bind the wrong view.
     */
    private WebPageBinding(LinearLayout rootLayout, FragmentContainerView contentContainer,
                           ImageView logoImage, LinearLayout sectionOne, LinearLayout sectionTwo,
                           LinearLayout sectionThree, LinearLayout sectionFour,
                           LinearLayout sectionFive, View dividerView, LinearLayout bottomBar,
                           Toolbar toolbar, TextView labelOne, TextView labelTwo,
                           TextView labelThree, TextView labelFour, TextView labelFive,
                           TextView labelSix, TextView labelSeven, FixedWebView webView) {

        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.logoImage = logoImage;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.dividerView = dividerView;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Creates the page without a parent; no parent layout params apply, and nothing is attached.
     */
    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the page root rather than parent, while parent
        // still supplies layout params.
        View view = inflater.inflate(Layouts.webPage, parent, false);
        // Attaching is done by hand, so attachToParent true with a null parent throws here.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * Every child except bottomBar must be present under rootView, and rootView must be a
     * LinearLayout. Any gap ends in the throw at the bottom.
     */
    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the error.
        int id;
        // break leaves this block for the throw, with id still set to the failed lookup's id.
        missingId:
        {
            id = Ids.contentContainer;
            // The layout must declare a FragmentContainerView for this id, or the cast throws
            // ClassCastException.
            FragmentContainerView contentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = Ids.logoImage;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = Ids.sectionOne;
            LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = Ids.sectionTwo;
            LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = Ids.sectionThree;
            LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = Ids.sectionFour;
            LinearLayout sectionFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionFour == null) {
                break missingId;
            }

            id = Ids.sectionFive;
            LinearLayout sectionFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionFive == null) {
                break missingId;
            }

            id = Ids.dividerView;
            // Only the null check applies here; there is no type requirement.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // Not looked up, and id is not updated. If the root is not a LinearLayout, this cast
            // throws ClassCastException after the first eight lookups and before the toolbar is
            // searched for.
            LinearLayout bottomBar = (LinearLayout) rootView;

            id = Ids.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = Ids.labelOne;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = Ids.labelTwo;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = Ids.labelThree;
            TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = Ids.labelFour;
            TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = Ids.labelFive;
            TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = Ids.labelSix;
            TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = Ids.labelSeven;
            TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            id = Ids.webView;
            // A view with this id must be a FixedWebView or a subclass. A plain WebView here
            // throws ClassCastException.
            FixedWebView webView = (FixedWebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView was already cast to LinearLayout for bottomBar, so this cast cannot fail
            // here.
            return new WebPageBinding((LinearLayout) rootView, contentContainer, logoImage,
                    sectionOne, sectionTwo, sectionThree, sectionFour, sectionFive, dividerView,
                    bottomBar, toolbar, labelOne, labelTwo, labelThree, labelFour, labelFive,
                    labelSix, labelSeven, webView);
        }
        // For example, if labelThree is absent, every lookup through labelTwo succeeds, id stays
        // at Ids.labelThree, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
