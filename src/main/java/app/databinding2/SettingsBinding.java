/*
 * View binding for the settings screen: a ConstraintLayout root with text views, a progress bar, a
 * switch, a linear container and an included toolbar. inflate inflates the layout resource and
 * passes the root to bind, which looks up nine children in a fixed order and wraps the toolbar
 * view in its own ToolbarBinding. The first missing view aborts with an exception naming its id,
 * so a returned binding has every field set.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.resources.Layouts;
import app.resources.ViewIds;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    /**
     * Nested binding for the included toolbar, built by ToolbarBinding.bind rather than held as a
     * plain view.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView status;

    @NonNull
    public final SwitchMaterial toggle;

    @NonNull
    public final LinearLayout container;

    private SettingsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView title,
            @NonNull ToolbarBinding toolbar,
            @NonNull ProgressBar progress,
            @NonNull TextView summary,
            @NonNull TextView label,
            @NonNull TextView hint,
            @NonNull TextView status,
            @NonNull SwitchMaterial toggle,
            @NonNull LinearLayout container
    ) {
        this.rootView = rootView;
        this.title = title;
        this.toolbar = toolbar;
        this.progress = progress;
        this.summary = summary;
        this.label = label;
        this.hint = hint;
        this.status = status;
        this.toggle = toggle;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only a three-argument inflate exists here; parent supplies layout params and receives the
     * root only when attachToParent is true.
     */
    @NonNull
    public static SettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent
    ) {
        var root = inflater.inflate(Layouts.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Id of the lookup under way, kept for the error message when that lookup yields null.
        int aId;
        aId = ViewIds.title;
        var title = (TextView) ViewBindings.findChildViewById(rootView, aId);
        if (title != null) {
            aId = ViewIds.toolbar;
            // Kept as a plain View because it is handed to ToolbarBinding.bind, which casts it and
            // finds its own children.
            var toolbar = ViewBindings.findChildViewById(rootView, aId);
            if (toolbar != null) {
                // ToolbarBinding.bind throws its own exception if the toolbar lacks its children,
                // before any later lookup here runs; that message names the toolbar's child, not
                // an id from this method.
                var toolbarBinding = ToolbarBinding.bind(toolbar);
                aId = ViewIds.progress;
                var progress = (ProgressBar) ViewBindings.findChildViewById(rootView, aId);
                if (progress != null) {
                    aId = ViewIds.summary;
                    var summary = (TextView) ViewBindings.findChildViewById(rootView, aId);
                    if (summary != null) {
                        aId = ViewIds.label;
                        var label = (TextView) ViewBindings.findChildViewById(rootView, aId);
                        if (label != null) {
                            aId = ViewIds.hint;
                            var hint = (TextView) ViewBindings.findChildViewById(rootView, aId);
                            if (hint != null) {
                                aId = ViewIds.status;
                                var status = (TextView) ViewBindings.findChildViewById(rootView, aId);
                                if (status != null) {
                                    aId = ViewIds.toggle;
                                    var toggle = (SwitchMaterial) ViewBindings.findChildViewById(rootView, aId);
                                    if (toggle != null) {
                                        aId = ViewIds.container;
                                        var container = (LinearLayout) ViewBindings.findChildViewById(rootView, aId);
                                        if (container != null) {
                                            // Reached only when all nine lookups succeeded and the
                                            // toolbar bound.
                                            return new SettingsBinding((ConstraintLayout) rootView, title, toolbarBinding,
                                                    progress, summary, label, hint, status, toggle, container);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // aId holds the failed lookup's id; e.g. a missing status view reports ViewIds.status, and
        // toggle and container are never searched.
        String idMissed = rootView.getResources().getResourceName(aId);
        throw new NullPointerException("Missing required view with ID: ".concat(idMissed));
    }
}
