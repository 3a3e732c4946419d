/*
 * Binds the screen layout: two fragment containers, content and footer ConstraintLayouts, a
 * ScrollView, header and body text views, and three included layouts wrapped in their own
 * bindings. bind looks up each id in a fixed order. For an include, it finds the include's root
 * view and at once runs that layout's bind, so each included binding is complete before the next
 * lookup. The first missing id, or a missing view inside an include, ends binding with a
 * NullPointerException.
 */
package app.databinding3;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import org.jetbrains.annotations.NotNull;

import com.free.vpn.R;

public final class ScreenBinding implements androidx.viewbinding.ViewBinding {
    public final FragmentContainerView primaryFragment;
    public final FragmentContainerView secondaryFragment;
    public final ConstraintLayout contentLayout;
    /**
     * ProductItemBinding built from the view under R.id.includeCard.
     */
    public final ProductItemBinding includeCard;
    public final ConstraintLayout footerLayout;
    /**
     * ToolbarBinding built from the view under R.id.includeSummary.
     */
    public final ToolbarBinding includeSummary;
    /**
     * DetailsBinding built from the view under R.id.includeDetails.
     */
    public final DetailsBinding includeDetails;
    public final ScrollView scrollView;
    public final AppCompatTextView headerText;
    public final AppCompatTextView bodyText;

    /**
     * The rootView passed to bind, returned by getRoot.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Private, so only bind creates a ScreenBinding, and only after all ten lookups and the three
     * nested binds succeed.
     */
    private ScreenBinding(ConstraintLayout rootLayout, FragmentContainerView primaryFragment,
                          FragmentContainerView secondaryFragment, ConstraintLayout contentLayout,
                          ProductItemBinding includeCard, ConstraintLayout footerLayout,
                          ToolbarBinding includeSummary, DetailsBinding includeDetails,
                          ScrollView scrollView, AppCompatTextView headerText,
                          AppCompatTextView bodyText) {
        this.rootLayout = rootLayout;
        this.primaryFragment = primaryFragment;
        this.secondaryFragment = secondaryFragment;
        this.contentLayout = contentLayout;
        this.includeCard = includeCard;
        this.footerLayout = footerLayout;
        this.includeSummary = includeSummary;
        this.includeDetails = includeDetails;
        this.scrollView = scrollView;
        this.headerText = headerText;
        this.bodyText = bodyText;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NotNull
    public static ScreenBinding bind(@NotNull View rootView) {
        // Lookup order is primaryFragment, secondaryFragment, contentLayout, includeCard,
        // footerLayout, includeSummary, includeDetails, scrollView, headerText, bodyText; id is
        // overwritten before each lookup so the failure path names the one that returned null.
        int id = R.id.primaryFragment;
        FragmentContainerView primaryFragment = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (primaryFragment != null) {
            id = R.id.secondaryFragment;
            FragmentContainerView secondaryFragment = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryFragment != null) {
                id = R.id.contentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.includeCard;
                    // Kept as a plain View because ProductItemBinding.bind checks the card's
                    // children and casts the view to ConstraintLayout itself.
                    View includeCardView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (includeCardView != null) {
                        // If a child inside the card is missing, ProductItemBinding.bind throws
                        // its own NullPointerException naming the inner id, and control never
                        // reaches the message at the end of this method.
                        ProductItemBinding includeCard = ProductItemBinding.bind(includeCardView);
                        id = R.id.footerLayout;
                        ConstraintLayout footerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (footerLayout != null) {
                            id = R.id.includeSummary;
                            View includeSummaryView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (includeSummaryView != null) {
                                // Same pattern as the card: ToolbarBinding.bind checks the toolbar
                                // and its text view and throws with their id on failure.
                                ToolbarBinding includeSummary = ToolbarBinding.bind(includeSummaryView);
                                id = R.id.includeDetails;
                                View includeDetailsView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (includeDetailsView != null) {
                                    // DetailsBinding.bind needs all eight of its child views; a
                                    // failure there propagates out of this call unchanged.
                                    DetailsBinding includeDetails = DetailsBinding.bind(includeDetailsView);
                                    id = R.id.scrollView;
                                    ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (scrollView != null) {
                                        id = R.id.headerText;
                                        AppCompatTextView headerText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (headerText != null) {
                                            id = R.id.bodyText;
                                            AppCompatTextView bodyText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (bodyText != null) {
                                                // The cast of rootView to ConstraintLayout throws
                                                // ClassCastException if the screen's root is of
                                                // another type.
                                                return new ScreenBinding((ConstraintLayout) rootView,
                                                        primaryFragment, secondaryFragment, contentLayout, includeCard,
                                                        footerLayout, includeSummary, includeDetails, scrollView,
                                                        headerText, bodyText);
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

        // If the scrollView lookup returns null, id still equals R.id.scrollView here, so its
        // resource name appears in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
