/*
 * Binds the recycler_layout screen: a ConstraintLayout root with an image, an included toolbar and
 * a RecyclerView. inflate produces the tree unattached and hands it to bind. bind finds
 * screen_image, toolbar_layout and recycler in order, wraps the toolbar in its own ToolbarBinding,
 * and throws NullPointerException naming the first missing ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import res.Layouts;

import res.ViewIds;

public final class RecyclerBinding implements ViewBinding {
    public final AppCompatImageView image;
    public final RecyclerView recycler;
    private final ConstraintLayout root;
    public final ToolbarBinding toolbarLayout;

    private RecyclerBinding(ConstraintLayout rootView, AppCompatImageView image, ToolbarBinding toolbarLayout, RecyclerView recycler) {
        this.root = rootView;
        this.image = image;
        this.toolbarLayout = toolbarLayout;
        this.recycler = recycler;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the inflated root, not parent, so bind can cast it;
        // it is then added to parent only when attachToParent is true.
        View v = inflater.inflate(Layouts.recycler_layout, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static RecyclerBinding bind(View rootView) {
        int id = ViewIds.screen_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = ViewIds.toolbar_layout;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view != null) {
                // ToolbarBinding.bind runs before recycler is checked, so a broken toolbar include
                // is reported ahead of a missing recycler.
                ToolbarBinding bind = ToolbarBinding.bind(view);
                id = ViewIds.recycler;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    return new RecyclerBinding((ConstraintLayout) rootView, appCompatImageView, bind, recyclerView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
