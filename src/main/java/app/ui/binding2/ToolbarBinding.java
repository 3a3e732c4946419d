/*
 * Binds a toolbar section with a ConstraintLayout root to its Toolbar and its title text view.
 * bind looks up the toolbar and then the title by id, and throws with the resource name of the
 * first missing view. FragmentContainerBinding calls it for its nested toolbar.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.resources.ViewIds;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    private ToolbarBinding(@NonNull final ConstraintLayout rootLayout,
        @NonNull final Toolbar toolbar, @NonNull final AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // If both views are missing, only the toolbar is reported, because it is searched first.
        missingId: {
            id = ViewIds.TOOLBAR;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // TITLE_TEXT is also looked up by ScrollableLayoutBinding and ConstraintScrollBinding,
            // but here it is searched only under this toolbar's root.
            id = ViewIds.TITLE_TEXT;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ToolbarBinding((ConstraintLayout) rootView, toolbar, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
