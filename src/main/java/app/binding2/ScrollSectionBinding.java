/*
 * Binds a layout whose root is a ScrollView and gives callers typed fields for its eleven required
 * children. The inflate overloads build the tree from ConsentSource.scrollSection and pass its
 * root to bind. bind looks up each id in turn, stops at the first missing one, and builds the
 * instance through the private constructor only when all are present. It follows
 * HomeScreenBinding's pattern but has no nested binding and no field that is the root itself.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resources.ConsentSource;
import resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollSectionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout actionContainer;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView captionText;

    private ScrollSectionBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout headerContainer, @NonNull ImageView logoImage, @NonNull ImageView iconImage, @NonNull View divider, @NonNull LinearLayout listContainer, @NonNull LinearLayout footerContainer, @NonNull TextView titleText, @NonNull RelativeLayout actionContainer, @NonNull ImageView actionImage, @NonNull TextView subtitleText, @NonNull TextView captionText) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.divider = divider;
        this.listContainer = listContainer;
        this.footerContainer = footerContainer;
        this.titleText = titleText;
        this.actionContainer = actionContainer;
        this.actionImage = actionImage;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, because addView is called on it.
     * The inflater gets parent only for LayoutParams and attach false, so it returns the
     * ScrollView root that bind later casts.
     */
    @NonNull
    public static ScrollSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ConsentSource.scrollSection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike HomeScreenBinding.bind, the root is cast only in the final new expression, after all
     * eleven lookups pass. A root that is not a ScrollView but has every id present therefore
     * throws ClassCastException at that point.
     */
    @NonNull
    public static ScrollSectionBinding bind(@NonNull View view) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            // The field names here repeat some of HomeScreenBinding's, such as headerContainer,
            // logoImage, iconImage and titleText. The ids, however, are the scrollSection ones, so
            // the two bindings never look up the same view id.
            id = ViewIds.scrollSectionHeaderContainer;
            RelativeLayout headerContainer = ViewBindings.findChildViewById(view, id);
            if (headerContainer == null) break missingId;

            id = ViewIds.scrollSectionLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(view, id);
            if (logoImage == null) break missingId;

            id = ViewIds.scrollSectionIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) break missingId;

            id = ViewIds.scrollSectionDivider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) break missingId;

            id = ViewIds.scrollSectionListContainer;
            LinearLayout listContainer = ViewBindings.findChildViewById(view, id);
            if (listContainer == null) break missingId;

            id = ViewIds.scrollSectionFooterContainer;
            LinearLayout footerContainer = ViewBindings.findChildViewById(view, id);
            if (footerContainer == null) break missingId;

            id = ViewIds.scrollSectionTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) break missingId;

            id = ViewIds.scrollSectionActionContainer;
            RelativeLayout actionContainer = ViewBindings.findChildViewById(view, id);
            if (actionContainer == null) break missingId;

            id = ViewIds.scrollSectionActionImage;
            ImageView actionImage = ViewBindings.findChildViewById(view, id);
            if (actionImage == null) break missingId;

            id = ViewIds.scrollSectionSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) break missingId;

            id = ViewIds.scrollSectionCaptionText;
            TextView captionText = ViewBindings.findChildViewById(view, id);
            if (captionText == null) break missingId;

            // Arguments must follow the constructor's parameter order. Several share a type, such
            // as the three TextViews and the two RelativeLayouts, so a swap would still compile.
            return new ScrollSectionBinding((ScrollView) view, headerContainer, logoImage, iconImage, divider, listContainer, footerContainer, titleText, actionContainer, actionImage, subtitleText, captionText);
        }
        // Reached only by a break. id then holds the first missing scrollSection id, which is
        // turned into its resource name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
