/*
 * Binds the list_item_layout view: a ConstraintLayout root with two image views and a text view.
 * inflate builds it unattached and passes it to bind, which requires three children and throws
 * NullPointerException naming the first one absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class ListItemBinding implements ViewBinding {
    public final AppCompatImageView image1;
    public final AppCompatImageView image2;
    private final ConstraintLayout root;
    public final AppCompatTextView text;

    private ListItemBinding(ConstraintLayout rootView, AppCompatImageView image1, AppCompatImageView image2, AppCompatTextView text) {
        this.root = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind receives the item root; parent is still passed so its
        // layout parameters apply during inflation.
        View v = inflater.inflate(Layouts.list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ListItemBinding bind(View rootView) {
        // The lookups use image1, icon_end and label; the second and third results are stored in
        // the image2 and text fields, so those fields refer to the views carrying icon_end and
        // label.
        int id = ViewIds.image1;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = ViewIds.icon_end;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView2 != null) {
                id = ViewIds.label;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (appCompatTextView != null) {
                    // The root cast requires the root of list_item_layout to be a
                    // ConstraintLayout; any other root type throws ClassCastException.
                    return new ListItemBinding((ConstraintLayout) rootView, appCompatImageView, appCompatImageView2, appCompatTextView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
