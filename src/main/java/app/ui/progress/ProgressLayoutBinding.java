/*
 * View binding for a progress layout. bind finds a content container and a progress bar under a
 * FrameLayout root and throws if either is missing; the inflate methods inflate the layout and
 * hand it to bind. The root doubles as rootLayout, so getRoot and rootLayout return the same
 * object.
 */
package app.ui.progress;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class ProgressLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout contentContainer;
    public final FrameLayout rootLayout;
    public final ProgressBar progressBar;

    private ProgressLayoutBinding(FrameLayout rootView, FrameLayout contentContainer, FrameLayout rootLayout, ProgressBar progressBar) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
    }

    public static ProgressLayoutBinding bind(View view) {
        // id tracks the ID being looked up, so the error below names whichever lookup failed.
        int id = LayoutIds.menuResource;
        FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (contentContainer != null) {
            // The root itself must be a FrameLayout; any other view type throws ClassCastException
            // here.
            FrameLayout rootLayout = (FrameLayout) view;
            id = LayoutIds.dialogTitleString;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                return new ProgressLayoutBinding(rootLayout, contentContainer, rootLayout, progressBar);
            }
        }
        // Reached when either child is null; the message names the missing ID via getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ProgressLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    public static ProgressLayoutBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; attaching is
        // done separately below.
        View view = layoutInflater.inflate(ColorIds.colorPrimary, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null or addView throws
            // NullPointerException.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override // viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
