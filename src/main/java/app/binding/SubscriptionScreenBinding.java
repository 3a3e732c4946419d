/*
 * Binds the subscription_screen layout, rooted in a CoordinatorLayout, to sixteen typed child
 * views. bind looks each child up by ID in a fixed order, stops at the first missing one and
 * reports its resource name, then passes all of them to the private constructor, which stores them
 * in public final fields. The inflate overloads inflate the layout detached, optionally add it to
 * a parent, and then run bind. Field names do not follow the IDs one to one, so the constructor's
 * assignments decide which view each field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.quarato.base.uikit.view.CommonLoader;
import com.quarato.base.uikit.view.FreeUserSubscriptionBanner;
import com.quarato.base.uikit.view.PremiumRootUserRegisterNowBanner;
import com.quarato.base.uikit.view.topsnackbar.TopSnackbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionScreenBinding implements ViewBinding {
    public final ImageView backgroundImage;
    public final LinearLayout contentLayout;
    public final ImageView ellipseImage;
    public final FragmentContainerView fragmentContainerView;
    public final FragmentContainerView fragmentContainerView2;
    public final FreeUserSubscriptionBanner freeUserWarningBanner;
    public final RelativeLayout headerLayout;
    public final ImageView logoImage;
    public final CommonLoader loader;
    public final TopSnackbar notification;
    public final PremiumRootUserRegisterNowBanner premiumUserMessageBanner;
    private final CoordinatorLayout rootView;
    public final TextView titleText;
    public final RelativeLayout topPartLayout;
    public final TextView warningText;
    public final ImageView warningTextBackground;
    public final ImageView warningTextImage;

    /**
     * Parameters arrive in bind's lookup order, not in field order; this constructor is reached
     * only through bind.
     */
    private SubscriptionScreenBinding(CoordinatorLayout coordinatorLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, CommonLoader commonLoader, ImageView imageView5, TopSnackbar topSnackbar, FragmentContainerView fragmentContainerView, FragmentContainerView fragmentContainerView2, FreeUserSubscriptionBanner freeUserSubscriptionBanner, PremiumRootUserRegisterNowBanner premiumRootUserRegisterNowBanner, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView, TextView textView2) {
        this.rootView = coordinatorLayout;
        this.backgroundImage = imageView;
        this.ellipseImage = imageView2;
        // loader holds the CommonLoader found under loginTwo.
        this.loader = commonLoader;
        // logoImage holds the ImageView found under loginOne, not the one found under logo.
        this.logoImage = imageView4;
        // contentLayout holds the LinearLayout found under loginThree.
        this.contentLayout = linearLayout;
        // premiumUserMessageBanner holds the banner found under subscriptionRoot.
        this.premiumUserMessageBanner = premiumRootUserRegisterNowBanner;
        // warningTextBackground holds the ImageView found under logo.
        this.warningTextBackground = imageView3;
        // warningTextImage holds the ImageView found under premiumBanner.
        this.warningTextImage = imageView5;
        this.notification = topSnackbar;
        // fragmentContainerView is the container found under subscriptionContentLayout, and
        // fragmentContainerView2 below is the one under subscriptionFooterLayout.
        this.fragmentContainerView = fragmentContainerView;
        this.fragmentContainerView2 = fragmentContainerView2;
        // freeUserWarningBanner holds the banner found under subscriptionHeaderLayout.
        this.freeUserWarningBanner = freeUserSubscriptionBanner;
        this.topPartLayout = relativeLayout;
        // headerLayout holds the view under topPartLayoutHeader, while topPartLayout above holds
        // the view with its own ID.
        this.headerLayout = relativeLayout2;
        // warningText holds the TextView found under underTitleImage, and titleText below the one
        // under upNavigation.
        this.warningText = textView;
        this.titleText = textView2;
    }

    /**
     * Lookups run in a fixed order and stop at the first null. Each cast assumes the ID names a
     * view of that type; a mismatch throws ClassCastException instead of the NullPointerException
     * at the end.
     */
    public static SubscriptionScreenBinding bind(View view) {
        // i is reassigned before every lookup so that it always names the view being searched for
        // when the chain gives up.
        int i = R.id.background;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.background);
        if (imageView != null) {
            i = R.id.ellipse;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.ellipse);
            if (imageView2 != null) {
                i = R.id.logo;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
                if (imageView3 != null) {
                    i = R.id.loginOne;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.loginOne);
                    if (imageView4 != null) {
                        i = R.id.loginThree;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.loginThree);
                        if (linearLayout != null) {
                            i = R.id.loginTwo;
                            CommonLoader commonLoader = (CommonLoader) ViewBindings.findChildViewById(view, R.id.loginTwo);
                            if (commonLoader != null) {
                                i = R.id.premiumBanner;
                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.premiumBanner);
                                if (imageView5 != null) {
                                    i = R.id.notification;
                                    TopSnackbar topSnackbar = (TopSnackbar) ViewBindings.findChildViewById(view, R.id.notification);
                                    if (topSnackbar != null) {
                                        i = R.id.subscriptionContentLayout;
                                        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.subscriptionContentLayout);
                                        if (fragmentContainerView != null) {
                                            i = R.id.subscriptionFooterLayout;
                                            FragmentContainerView fragmentContainerView2 = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.subscriptionFooterLayout);
                                            if (fragmentContainerView2 != null) {
                                                i = R.id.subscriptionHeaderLayout;
                                                FreeUserSubscriptionBanner freeUserSubscriptionBanner = (FreeUserSubscriptionBanner) ViewBindings.findChildViewById(view, R.id.subscriptionHeaderLayout);
                                                if (freeUserSubscriptionBanner != null) {
                                                    i = R.id.subscriptionRoot;
                                                    PremiumRootUserRegisterNowBanner premiumRootUserRegisterNowBanner = (PremiumRootUserRegisterNowBanner) ViewBindings.findChildViewById(view, R.id.subscriptionRoot);
                                                    if (premiumRootUserRegisterNowBanner != null) {
                                                        i = R.id.topPartLayout;
                                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.topPartLayout);
                                                        if (relativeLayout != null) {
                                                            i = R.id.topPartLayoutHeader;
                                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.topPartLayoutHeader);
                                                            if (relativeLayout2 != null) {
                                                                i = R.id.underTitleImage;
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.underTitleImage);
                                                                if (textView != null) {
                                                                    i = R.id.upNavigation;
                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.upNavigation);
                                                                    if (textView2 != null) {
                                                                        // Reached only when all sixteen lookups found a
                                                                        // view; the root itself must be a CoordinatorLayout
                                                                        // for this cast to succeed.
                                                                        return new SubscriptionScreenBinding((CoordinatorLayout) view, imageView, imageView2, imageView3, imageView4, linearLayout, commonLoader, imageView5, topSnackbar, fragmentContainerView, fragmentContainerView2, freeUserSubscriptionBanner, premiumRootUserRegisterNowBanner, relativeLayout, relativeLayout2, textView, textView2);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if background and ellipse exist but logo does not, i equals R.id.logo here and
        // the message ends with the full resource name of logo.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SubscriptionScreenBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static SubscriptionScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached so that bind gets the layout's own CoordinatorLayout root rather than
        // the parent.
        View viewInflate = layoutInflater.inflate(R.layout.subscription_screen, viewGroup, false);
        // Attaching needs a non-null viewGroup; the one-argument overload passes null with false
        // and so never calls addView.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    /**
     * Returns the same CoordinatorLayout that bind received and cast.
     */
    @Override // viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
