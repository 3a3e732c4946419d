/*
 * Binds a section with a RelativeLayout root that holds an inner container and two text views.
 * bind searches the three ids in order and throws with the resource name of the first id not
 * found; otherwise it wraps the root and the found views. ScrollableLayoutBinding uses it for each
 * of its four sections, so every included section must contain all three views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.resources.ViewIds;

public final class RelativeTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private RelativeTextBinding(@NonNull final RelativeLayout rootLayout,
        @NonNull final RelativeLayout container,
        @NonNull final AppCompatTextView titleText,
        @NonNull final AppCompatTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RelativeTextBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // For example, with the container present but both texts absent, the search ends at
        // SECTION_TITLE and SUBTITLE_TEXT is never looked up.
        missingId: {
            id = ViewIds.CONTAINER;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.SECTION_TITLE;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.SUBTITLE_TEXT;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast assumes the bound view is a RelativeLayout, and container is a separate
            // child of it, not the root.
            return new RelativeTextBinding((RelativeLayout) rootView, container, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
