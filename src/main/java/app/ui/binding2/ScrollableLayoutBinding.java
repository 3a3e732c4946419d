/*
 * Binds a scrolling layout with a RelativeLayout root, holding one button, two icons, four
 * repeated text sections, a scroll view and a title. bind looks up the children by id in field
 * order. The four sections are found as plain views and then bound through
 * RelativeTextBinding.bind, so each must contain that binding's three views. The first missing
 * top-level view ends the search and throws a NullPointerException naming its resource; a view
 * missing inside a section throws from RelativeTextBinding instead. Because the constructor is
 * private, bind is the only way to create an instance.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.resources.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class ScrollableLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    /**
     * Each section field is a nested binding, not a view, and its view is reached through getRoot.
     */
    @NonNull
    public final RelativeTextBinding firstSection;

    @NonNull
    public final RelativeTextBinding secondSection;

    @NonNull
    public final RelativeTextBinding thirdSection;

    @NonNull
    public final RelativeTextBinding fourthSection;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AppCompatTextView titleText;

    private ScrollableLayoutBinding(@NonNull final RelativeLayout rootLayout,
        @NonNull final MaterialButton button,
        @NonNull final AppCompatImageView firstIcon,
        @NonNull final AppCompatImageView secondIcon,
        @NonNull final RelativeTextBinding firstSection,
        @NonNull final RelativeTextBinding secondSection,
        @NonNull final RelativeTextBinding thirdSection,
        @NonNull final RelativeTextBinding fourthSection,
        @NonNull final ScrollView scrollView,
        @NonNull final AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.fourthSection = fourthSection;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScrollableLayoutBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in the order below, so when several views are absent only the first is named
        // in the exception.
        missingId: {
            id = ViewIds.BUTTON;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // firstIcon is read from FIRST_ICON here, while ConstraintScrollBinding reads its own
            // firstIcon from SECOND_ICON.
            id = ViewIds.FIRST_ICON;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ViewIds.SECOND_ICON;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ViewIds.FIRST_SECTION;
            View firstSection = ViewBindings.findChildViewById(rootView, id);
            if (firstSection == null) {
                break missingId;
            }
            // Each section is bound right after its own lookup, so an incomplete first section
            // fails before the second section is searched.
            RelativeTextBinding binding_firstSection = RelativeTextBinding.bind(firstSection);

            id = ViewIds.SECOND_SECTION;
            View secondSection = ViewBindings.findChildViewById(rootView, id);
            if (secondSection == null) {
                break missingId;
            }
            RelativeTextBinding binding_secondSection = RelativeTextBinding.bind(secondSection);

            id = ViewIds.THIRD_SECTION;
            View thirdSection = ViewBindings.findChildViewById(rootView, id);
            if (thirdSection == null) {
                break missingId;
            }
            // For example, if the third section lacks its subtitle, the exception comes from
            // RelativeTextBinding and names SUBTITLE_TEXT, not THIRD_SECTION.
            RelativeTextBinding binding_thirdSection = RelativeTextBinding.bind(thirdSection);

            id = ViewIds.FOURTH_SECTION;
            View fourthSection = ViewBindings.findChildViewById(rootView, id);
            if (fourthSection == null) {
                break missingId;
            }
            RelativeTextBinding binding_fourthSection = RelativeTextBinding.bind(fourthSection);

            id = ViewIds.SCROLL_VIEW;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The title is looked up last, so a missing title is reported only after all four
            // sections have bound.
            id = ViewIds.TITLE_TEXT;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // All ten fields are filled only here, after every lookup and every nested bind has
            // succeeded.
            return new ScrollableLayoutBinding((RelativeLayout) rootView, button, firstIcon, secondIcon, binding_firstSection, binding_secondSection, binding_thirdSection, binding_fourthSection, scrollView, titleText);
        }
        // Reached only by a break, and getResourceName turns the numeric id into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
