/*
 * View binding for a profile item layout with a ConstraintLayout root holding an icon, a title, a
 * subtitle, a button and an image. inflate inflates the layout resource and delegates to bind,
 * which finds the five children by id in order and fails on the first missing one, so every field
 * of a returned binding is set.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.Layouts;
import app.resources.ViewIds;

public final class ProfileItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView subtitle;

    /**
     * Arguments map to fields by position, not by name: itemSubtitle becomes button, link becomes
     * image and linkLink becomes subtitle.
     */
    private ProfileItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull TextView itemTitle,
            @NonNull MaterialButton itemSubtitle,
            @NonNull ImageView link,
            @NonNull TextView linkLink
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = itemTitle;
        this.button = itemSubtitle;
        this.image = link;
        this.subtitle = linkLink;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // parent is used only for layout params here; the root is attached separately when
        // attachToParent is true.
        var root = inflater.inflate(Layouts.profileItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, which is reported if that lookup comes back
        // null.
        int aId;
        aId = ViewIds.icon;
        var icon = (ImageView) ViewBindings.findChildViewById(rootView, aId);
        if (icon != null) {
            aId = ViewIds.title;
            var itemTitle = (TextView) ViewBindings.findChildViewById(rootView, aId);
            if (itemTitle != null) {
                aId = ViewIds.button;
                var itemSubtitle = (MaterialButton) ViewBindings.findChildViewById(rootView, aId);
                if (itemSubtitle != null) {
                    // The image is looked up under itemImage, not under the image id that the
                    // header binding uses.
                    aId = ViewIds.itemImage;
                    var link = (ImageView) ViewBindings.findChildViewById(rootView, aId);
                    if (link != null) {
                        aId = ViewIds.subtitle;
                        var linkLink = (TextView) ViewBindings.findChildViewById(rootView, aId);
                        if (linkLink != null) {
                            return new ProfileItemBinding((ConstraintLayout) rootView, icon,
                                    itemTitle, itemSubtitle, link, linkLink);
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; e.g. a missing button leaves aId at ViewIds.button,
        // and its resource name goes into the exception message.
        String idMissed = rootView.getResources().getResourceName(aId);
        throw new NullPointerException("Missing required view with ID: ".concat(idMissed));
    }
}
