/*
 * View binding for the profile header layout: a ConstraintLayout root holding an icon, a title, a
 * subtitle, a button, an image and a linear container. The inflate overloads inflate the layout
 * resource, optionally attach it to the parent, and pass the root to bind. bind looks up each
 * required child by id in a fixed order and throws as soon as one is missing, so a binding exists
 * only with every field set.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.Layouts;
import app.resources.ViewIds;

public final class ProfileHeaderBinding implements ViewBinding {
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
    public final LinearLayout container;

    @NonNull
    public final TextView subtitle;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; arguments land
     * in fields by position, e.g. logExpandPlus becomes image and subItems becomes container.
     */
    private ProfileHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView iconImage,
            @NonNull TextView itemTitle,
            @NonNull MaterialButton linkLink,
            @NonNull ImageView logExpandPlus,
            @NonNull LinearLayout subItems,
            @NonNull TextView itemSubtitle
    ) {
        this.rootView = rootView;
        this.icon = iconImage;
        this.title = itemTitle;
        this.button = linkLink;
        this.image = logExpandPlus;
        this.container = subItems;
        this.subtitle = itemSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Inflated with attachToParent false, so parent only supplies layout params; when asked,
        // the root is added to parent before binding.
        var root = inflater.inflate(Layouts.profileHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so that, when a lookup fails, the error can name
        // exactly that view.
        int aId;
        aId = ViewIds.icon;
        // findChildViewById returns null when no matching child is found; each nested check stops
        // the chain at the first such miss.
        var iconImage = (ImageView) ViewBindings.findChildViewById(rootView, aId);
        if (iconImage != null) {
            aId = ViewIds.title;
            var itemTitle = (TextView) ViewBindings.findChildViewById(rootView, aId);
            if (itemTitle != null) {
                aId = ViewIds.button;
                var linkLink = (MaterialButton) ViewBindings.findChildViewById(rootView, aId);
                if (linkLink != null) {
                    aId = ViewIds.image;
                    var logExpandPlus = (ImageView) ViewBindings.findChildViewById(rootView, aId);
                    if (logExpandPlus != null) {
                        aId = ViewIds.subItems;
                        var subItems = (LinearLayout) ViewBindings.findChildViewById(rootView, aId);
                        if (subItems != null) {
                            aId = ViewIds.subtitle;
                            var itemSubtitle = (TextView) ViewBindings.findChildViewById(rootView, aId);
                            if (itemSubtitle != null) {
                                // Reached only when all six lookups found a view.
                                return new ProfileHeaderBinding((ConstraintLayout) rootView, iconImage,
                                        itemTitle, linkLink, logExpandPlus, subItems,
                                        itemSubtitle);
                            }
                        }
                    }
                }
            }
        }
        // aId still holds the id whose lookup failed; e.g. if the title is missing, the message
        // names the title's resource and image is never searched.
        String idMissed = rootView.getResources().getResourceName(aId);
        throw new NullPointerException("Missing required view with ID: ".concat(idMissed));
    }
}
