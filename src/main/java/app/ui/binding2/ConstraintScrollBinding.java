/*
 * Binds a layout with a ConstraintLayout root to typed references for two buttons, two icons, a
 * scroll view and two text views. bind looks up each child by id in a fixed order. At the first
 * lookup that returns null it stops and throws with that id's resource name; otherwise it builds
 * the binding from every view found. The constructor is private, so bind is the only way to get an
 * instance, and no field changes once it is set.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.resources.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class ConstraintScrollBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private ConstraintScrollBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final MaterialButton primaryButton,
        @NonNull final MaterialButton secondaryButton,
        @NonNull final AppCompatImageView firstIcon,
        @NonNull final AppCompatImageView secondIcon,
        @NonNull final ScrollView scrollView,
        @NonNull final AppCompatTextView titleText,
        @NonNull final AppCompatTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintScrollBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each view is searched only if every earlier one was found, so one missing view hides any
        // that come after it.
        missingId: {
            id = ViewIds.PRIMARY_BUTTON;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // The secondary button is read from ViewIds.BUTTON, the same id
            // ScrollableLayoutBinding uses for its only button.
            id = ViewIds.BUTTON;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The names are shifted here: firstIcon is read from SECOND_ICON and secondIcon from
            // THIRD_ICON.
            id = ViewIds.SECOND_ICON;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ViewIds.THIRD_ICON;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ViewIds.SCROLL_VIEW;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // titleText is read from HEADER_TEXT, while subtitleText below is read from
            // TITLE_TEXT.
            id = ViewIds.HEADER_TEXT;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.TITLE_TEXT;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so a root of any other type
            // fails here with ClassCastException.
            return new ConstraintScrollBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, firstIcon, secondIcon, scrollView, titleText, subtitleText);
        }
        // For example, if the scroll view is absent, id still holds SCROLL_VIEW, the message names
        // that resource, and the two text views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
