/*
 * View binding for a toolbar layout with a ConstraintLayout root, a Toolbar and a title text view.
 * It has no inflate method and is built from an existing view, as SettingsBinding does for its
 * included toolbar. bind finds both children by id and throws naming the first one missing.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView title;

    private ToolbarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView title
    ) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the exception below can name the view that was not
        // found.
        int aId;
        aId = ViewIds.toolbarView;
        var toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, aId);
        if (toolbar != null) {
            aId = ViewIds.toolbarTitle;
            var title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, aId);
            if (title != null) {
                return new ToolbarBinding((ConstraintLayout) rootView, toolbar, title);
            }
        }
        // If the Toolbar is missing, the title is never searched and the message names
        // toolbarView.
        String idMissed = rootView.getResources().getResourceName(aId);
        throw new NullPointerException("Missing required view with ID: ".concat(idMissed));
    }
}
